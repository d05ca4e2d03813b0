package com.zalvomex.exo2player;

import android.view.View;

/**
 * The view side of a Player: its controller and touch handling.
 */
public interface PlayerViewInstance {

    void hideController();

    void showController();

    void addOnTouchListener(View.OnTouchListener touchListener);

    void removePlayer();
}
