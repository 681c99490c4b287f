/*
 * Keeps the user as one JSON string under a single key in a private SharedPreferences file,
 * converted with the shared Gson instance. Each call opens the preferences through AppEnv's
 * context, so AppEnv must be ready first.
 */
package com.dorsario.police.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorsario.baselib.network.GsonHolder;
import com.dorsario.baselib.util.AppEnv;
import com.dorsario.police.model.db.UserData;

/**
 * The logged-in user of the business screens, kept on the device: null when nobody is logged in.
 */
public class UserDataUtil {

    private static final String FILE = "user_data";
    private static final String KEY_USER = "user";

    private static SharedPreferences prefs() {
        return AppEnv.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static UserData getUser() {
        String json = prefs().getString(KEY_USER, null);
        // No stored string gives null, which callers treat as logged out.
        return json == null ? null : GsonHolder.get().fromJson(json, UserData.class);
    }

    public static void saveUserInfo(UserData userData) {
        // A null user is ignored and not treated as a logout; clearUserData removes the stored
        // user.
        if (userData != null) {
            // apply writes to disk later, but a getUser right after it already sees the new value
            // in memory.
            prefs().edit().putString(KEY_USER, GsonHolder.get().toJson(userData)).apply();
        }
    }

    public static void clearUserData() {
        prefs().edit().remove(KEY_USER).apply();
    }
}
