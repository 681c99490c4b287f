/*
 * Reads and writes the channel and a phone MAC string in the private preferences file
 * "lib_preference". The SharedPreferences object is fetched once and cached for all later calls.
 * Writes go through EditorUtil.apply.
 */
package com.dorsario.baselib.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorsario.baselib.compat.EditorUtil;

/**
 * 内部SharedPrefences封装
 *
 */
public class LibPreferences {

    /**
     * Filled on the first getPrefs call; the Context passed to later calls is not used.
     */
    private static SharedPreferences prefs = null;

    private static SharedPreferences getPrefs(Context context) {

        // The outer check avoids taking the lock once the cache is set, and the inner check stops
        // two racing threads from both loading it.
        if (prefs == null) {
            synchronized (LibPreferences.class) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences("lib_preference", Context.MODE_PRIVATE);
                }
            }
        }

        return prefs;
    }

    public static String getChannel(Context context) {
        // Returns null until setChannel has stored a value.
        return getPrefs(context).getString("channel", null);
    }

    public static void setChannel(Context context, final String channel) {
        EditorUtil.apply(getPrefs(context).edit().putString("channel", channel));
    }

    public static String getPhoneMac(Context context) {
        return getPrefs(context).getString("phone_mac", null);
    }

    public static void setPhoneMac(Context context, final String phoneMac) {
        EditorUtil.apply(getPrefs(context).edit().putString("phone_mac", phoneMac));
    }
}
