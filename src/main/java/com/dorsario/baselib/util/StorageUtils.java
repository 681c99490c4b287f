/*
 * True only when external storage reports the MEDIA_MOUNTED state, so read-only mounts are
 * excluded.
 */
package com.dorsario.baselib.util;

import android.os.Environment;

public class StorageUtils {

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

}
