// Small replacement for utilcode's LogUtils (served only for androidx): error logging tagged with the calling class.
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void e(Object... contents) {
        // Writes one plain line, while utilcode's LogUtils also adds a border, thread and
        // caller-line details and follows its log configuration switches.
        Log.e(callerTag(), join(contents));
    }

    private static String callerTag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        String className = stack.length > 2 ? stack[2].getClassName() : LogUtils.class.getName();
        String simple = className.substring(className.lastIndexOf('.') + 1);
        int inner = simple.indexOf('$');
        return inner > 0 ? simple.substring(0, inner) : simple;
    }

    private static String join(Object... contents) {
        if (contents == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object content : contents) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(content);
        }
        return sb.toString();
    }
}
