/*
 * Finds the json and d methods of an optional logging class by reflection, so this code compiles
 * and runs whether or not that class is present. The static block runs the lookup once when the
 * class loads. invokeJson reports failure as false instead of throwing.
 */
package com.dorsario.baselib.log;

import java.lang.reflect.Method;

public class LoggerBridge {

    private static Method logMethod;
    private static Method jsonMethod;

    static {
        initMethods();
    }

    /**
     * Returns true only if the class and both methods are found; any exception during lookup gives
     * false.
     */
    public static boolean initMethods() {
        boolean result = true;
        try {
            Class<?> loggerClazz = Class.forName("com.orhanobut.logger.Logger");
            jsonMethod = loggerClazz.getDeclaredMethod("json", String.class);
            logMethod = loggerClazz.getDeclaredMethod("d", String.class, Object[].class);
            jsonMethod.setAccessible(true);
            logMethod.setAccessible(true);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public static boolean invokeJson(String json) {
        boolean result = true;
        try {
            // Static method, so the receiver is null; if lookup failed, jsonMethod is null and the
            // resulting exception is caught, returning false.
            jsonMethod.invoke(null, json);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
}
