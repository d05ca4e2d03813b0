package com.garrilin.streannott.interfaces;

/**
 * Told where a scrolling row stands: its first visible item and that item's pixel offset.
 */
public interface PositionCallback {

    void position(int position);

    void offset(int offset);
}
