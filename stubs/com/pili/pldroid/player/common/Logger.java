// Stand-in for the PLDroidPlayer SDK's Logger: writes to the Android log below a level (0 all, 2 info and up, 4 errors only, 5 nothing).
package com.pili.pldroid.player.common;

import android.util.Log;

public class Logger {

    public static int level = 2;

    public static void i(String tag, String message) {
        if (level <= 2) {
            Log.i(tag, message);
        }
    }

    public static void log(String tag, String message) {
        i(tag, message);
    }

    public static void e(String tag, String message) {
        if (level <= 4) {
            Log.e(tag, message);
        }
    }
}
