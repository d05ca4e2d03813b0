/*
 * Reports whether external storage is mounted and how many bytes the app may still use on the data
 * partition and on external storage.
 */
package com.garrilin.streannott.offline.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space, in bytes, of the internal and the external storage.
 */
public class StorageUtils {

    public static boolean externalMemoryAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getAvailableInternalMemorySize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    public static long getAvailableExternalMemorySize() {
        // Only meaningful when externalMemoryAvailable() is true.
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }
}
