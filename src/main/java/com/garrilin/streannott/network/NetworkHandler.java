package com.garrilin.streannott.network;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler that network callbacks post their work on: the players may only be
 * used from the main thread.
 */
public class NetworkHandler {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return sHandler;
    }
}
