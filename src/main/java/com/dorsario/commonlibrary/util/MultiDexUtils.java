/*
 * Wraps MultiDex.install so the app's secondary dex files are loaded through one static call that
 * takes any Context.
 */
package com.dorsario.commonlibrary.util;

import android.content.Context;
import android.support.multidex.MultiDex;

public class MultiDexUtils {

    /**
     * Adds the secondary dex files to the class loader; a second call does nothing.
     */
    public static void install(Context context) {
        MultiDex.install(context);
    }
}
