/*
 * Writes debug messages, and errors with their stack traces, to Android's log, all under one tag.
 */
package com.garrilin.streannott.util;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class Logger {

    private static final String TAG = "Streannott";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logError(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
