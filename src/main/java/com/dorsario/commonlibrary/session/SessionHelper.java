package com.dorsario.commonlibrary.session;

import android.content.Context;

import com.dorsario.commonlibrary.data.AppPrefs;
import com.dorsario.commonlibrary.database.DatabaseHelper;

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

    /**
     * Logs the user out on this device: the stored user and the user table are cleared.
     */
    public static void clearSession(Context context) {
        AppPrefs.clearUser(context);
        DatabaseHelper.getInstance(context).getUserDao().deleteAll();
    }
}
