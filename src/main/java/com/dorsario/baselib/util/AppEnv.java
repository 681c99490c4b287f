/*
 * Holds process-wide settings in static fields behind static getters and setters. The context must
 * be set, through setContext, setActivities or UtilInitializer, before getContext or getChannel is
 * used.
 */
package com.dorsario.baselib.util;

import android.content.Context;
import android.util.Log;

/**
 * The app's environment, one state for the whole process: application context, debug flag, log
 * level, crash-report switch, the logged-in user's id and the app's main and launcher activities.
 * AppContextHolder is another name for the same state.
 */
public final class AppEnv {

    /**
     * Public and mutable, so it can be set directly as well as through setDebugMode; isLogEnabled
     * and isStatsEnabled both read it.
     */
    public static boolean DEBUG = false;

    private static Context context;
    /**
     * Log.ASSERT is the highest level, so by default logging is on only in debug mode.
     */
    private static int logLevel = Log.ASSERT;
    private static boolean crashReportEnabled;
    private static String userId;
    private static Class<?> mainActivity;
    private static Class<?> launcherActivity;

    private AppEnv() {
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    public static void setDebugMode(boolean debug) {
        DEBUG = debug;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Keeps the application context only.
     */
    public static void setContext(Context ctx) {
        // ctx must not be null; the application context lives as long as the process, so holding
        // it keeps no activity alive.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /**
     * An android.util.Log level; messages are written at Log.DEBUG and below, or in debug mode.
     */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static boolean isLogEnabled() {
        // E.g. level Log.VERBOSE (2) or Log.DEBUG (3) enables logging, while Log.INFO (4) does not
        // unless DEBUG is set.
        return DEBUG || logLevel <= Log.DEBUG;
    }

    /**
     * Usage statistics are sent by release builds only.
     */
    public static boolean isStatsEnabled() {
        return !DEBUG;
    }

    public static void setCrashReportEnabled(boolean enabled) {
        crashReportEnabled = enabled;
    }

    public static boolean isEnabled() {
        return crashReportEnabled;
    }

    public static void setActivities(Context app, Class<?> main, Class<?> launcher) {
        // The context goes through setContext, so it is reduced to the application context here
        // too.
        setContext(app);
        mainActivity = main;
        launcherActivity = launcher;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getChannel() {
        // Passes the stored context, which is null until one is set.
        return ChannelUtils.getChannelId(context);
    }
}
