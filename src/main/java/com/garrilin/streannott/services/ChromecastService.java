package com.garrilin.streannott.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import com.garrilin.streannott.util.Helper;

/**
 * The cast service. No Cast device can be reached here, so nothing binds to it; its image loader
 * serves the notifications of the floating player.
 */
public class ChromecastService extends Service {

    /**
     * Downloads an image; null when it cannot be had. Call it off the main thread.
     */
    public static Bitmap getBitmapFromURL(String url) {
        return Helper.getBitmapFromURL(url);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
