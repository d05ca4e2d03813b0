package com.zalvomex.exo2player;

/**
 * Told when a side view of the Player was shown or removed.
 */
public interface OnSplitView {

    void onChanged();
}
