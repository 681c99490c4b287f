package com.dorsario.commonlibrary.session;

import android.content.Context;

import com.dorsario.commonlibrary.data.AppPrefs;

public class SessionHelper {

    /**
     * Logged in means a non-empty stored user id.
     */
    public static boolean isLoggedIn(Context context) {
        return AppPrefs.hasUserId(context);
    }

    /**
     * Gives an empty string when no id is stored.
     */
    public static String getUserId(Context context) {
        String userId = AppPrefs.getUserId(context);
        return userId;
    }

    public static void clearSession(Context context) {
    }
}
