/*
 * Writes bracket-tagged messages to the Android log under the fixed tag "Police", and only while
 * AppEnv.isLogEnabled() is true. Every public method builds its text with formatMessage and picks
 * a log level. logException first turns the throwable's stack trace into text.
 */
package com.dorsario.baselib.log;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorsario.baselib.util.AppEnv;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 调试日志
 */
public class DebugLog {

    /**
     * Set once when the class loads, from LoggerBridge.initMethods(); it is true only if the
     * reflective lookups there succeed.
     */
    private static final boolean enabled = checkLoggerAvailable();

    private static boolean checkLoggerAvailable() {
        return LoggerBridge.initMethods();
    }

    public static void logDebug(String tag, String message) {
        if (AppEnv.isLogEnabled()) {
            Log.d("Police", formatMessage(tag, message));
        }
    }

    public static void d(String tag, String message) {
        // Short alias with the same effect as logDebug.
        logDebug(tag, message);
    }

    public static void logInfo(String tag, String message) {
        if (AppEnv.isLogEnabled()) {
            Log.i("Police", formatMessage(tag, message));
        }
    }

    public static void logError(String tag, String message) {
        if (AppEnv.isLogEnabled()) {
            Log.e("Police", formatMessage(tag, message));
        }
    }

    public static void logException(String tag, String msg, Throwable throwable) {
        if (AppEnv.isLogEnabled()) {
            // The full multi-line stack trace is appended to the message and sent as one
            // error-level entry.
            Log.e("Police", formatMessage(tag, msg + " Exception: " + stackTraceToString(throwable)));
        }
    }

    private static String formatMessage(String tag, String message) {
        StringBuilder wholeMessage = new StringBuilder();
        // For example, tag "Net" and message "ok" give "[Net] ok"; a null tag or message appears
        // as the text "null".
        wholeMessage.append("[").append(tag).append("] ").append(message);
        return wholeMessage.toString();
    }

    private static String stackTraceToString(Throwable throwable) {
        // 1024 is only the starting capacity; longer traces grow the buffer.
        StringWriter sw = new StringWriter(1024);
        final PrintWriter pw = new PrintWriter(sw);
        ThrowableExtension.printStackTrace(throwable, pw);
        // Closing flushes the PrintWriter, so the StringWriter holds the whole trace before
        // toString reads it.
        pw.close();
        return sw.toString();
    }
}
