package com.garrilin.streannott.interfaces;

/**
 * Told when a job has finished.
 */
public interface OnCompletionListener {

    void onComplete();
}
