/*
 * Thin wrappers over DebugLog. The one-argument forms use the fixed tag PtrCLog and the
 * two-argument forms pass the caller's tag; errors have only the fixed-tag form.
 */
package com.hy.lib.utils;

import com.dorsario.baselib.log.DebugLog;

/**
 * Log of the business screens, written through DebugLog (so only when logging is on).
 */
public class PtrCLog {

    private static final String TAG = "PtrCLog";

    public static void d(String msg) {
        DebugLog.logDebug(TAG, msg);
    }

    public static void d(String tag, String msg) {
        DebugLog.logDebug(tag, msg);
    }

    public static void i(String msg) {
        DebugLog.logInfo(TAG, msg);
    }

    public static void i(String tag, String msg) {
        DebugLog.logInfo(tag, msg);
    }

    public static void e(String msg) {
        DebugLog.logError(TAG, msg);
    }
}
