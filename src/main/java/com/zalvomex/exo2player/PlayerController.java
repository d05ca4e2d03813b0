package com.zalvomex.exo2player;

import android.content.Context;
import android.widget.MediaController;

/**
 * The controller of the Player's VideoView backend.
 */
public class PlayerController extends MediaController {

    public PlayerController(Context context) {
        super(context);
    }
}
