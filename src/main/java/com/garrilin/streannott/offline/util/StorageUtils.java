package com.garrilin.streannott.offline.util;

import android.os.Environment;

/**
 * Free space, in bytes, of the internal and the external storage.
 */
public class StorageUtils {

    public static boolean externalMemoryAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getAvailableInternalMemorySize() {
        return Environment.getDataDirectory().getUsableSpace();
    }

    public static long getAvailableExternalMemorySize() {
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }
}
