/*
 * Static aliases that forward to DebugLog: log goes to logInfo, and logDebug and debug both go to
 * logDebug.
 */
package com.dorsario.baselib.util;

import com.dorsario.baselib.log.DebugLog;

/**
 * Other name of {@link DebugLog}.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String message) {
        DebugLog.logInfo(tag, message);
    }

    public static void logDebug(String tag, String message) {
        DebugLog.logDebug(tag, message);
    }

    public static void debug(String tag, String message) {
        DebugLog.logDebug(tag, message);
    }

    public static void logError(String tag, String message) {
        DebugLog.logError(tag, message);
    }

    public static void warn(String tag, String message) {
        // warn forwards to logError as well, so warnings are written through the same call as
        // errors.
        DebugLog.logError(tag, message);
    }
}
