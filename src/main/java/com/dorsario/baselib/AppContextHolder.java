/*
 * Static pass-throughs to AppEnv that store nothing, so a context, debug flag or user id set
 * through AppEnv reads back the same here.
 */
package com.dorsario.baselib;

import android.content.Context;

import com.dorsario.baselib.util.AppEnv;

/**
 * Other name of {@link AppEnv}: the same state.
 */
public final class AppContextHolder {

    private AppContextHolder() {
    }

    public static Context getContext() {
        return AppEnv.getContext();
    }

    public static boolean isDebug() {
        return AppEnv.isDebug();
    }

    public static String getUserId() {
        return AppEnv.getUserId();
    }
}
