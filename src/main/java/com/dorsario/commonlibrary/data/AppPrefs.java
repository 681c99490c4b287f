/*
 * Gives static access to one private SharedPreferences file. The file holds the logged-in user,
 * its token and phone, a kick-out flag, a logout token and a cookie time. Every accessor first
 * calls initPreferences, so any of them may be the first call, and each write is applied
 * asynchronously. saveUser and clearUser also keep AppEnv's user id matched with the stored one.
 */
package com.dorsario.commonlibrary.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorsario.baselib.util.AppEnv;
import com.dorsario.commonlibrary.entity.User;

public class AppPrefs {

    /**
     * Shared by all methods; set once and never replaced.
     */
    private static SharedPreferences preferences;

    /**
     * Created on the first call only; later calls return at the outer null test without taking the
     * lock.
     */
    public static void initPreferences(Context context) {
        if (preferences == null) {
            synchronized (AppPrefs.class) {
                if (preferences == null) {
                    preferences = context.getSharedPreferences(
                            "AppPreferences", Context.MODE_PRIVATE);
                }
            }
        }
    }

    public static void saveCookieTime(Context context, long cookieTime) {
        initPreferences(context);
        preferences.edit().putLong("recently_cookie_time", cookieTime).apply();
    }

    public static String getAccessToken(Context context) {
        initPreferences(context);
        return preferences.getString("access_token", "");
    }

    /**
     * A missing id and an empty one both read as "", so both count as having no user.
     */
    public static boolean hasUserId(Context context) {
        String userId = getUserId(context);
        return !TextUtils.isEmpty(userId);
    }

    public static String getUserId(Context context) {
        initPreferences(context);
        return preferences.getString("user_id", "");
    }

    public static String getUserPhone(Context context) {
        initPreferences(context);
        return preferences.getString("user_phone", "");
    }

    /**
     * Active means a parsed user whose state equals 1; a null result from User.from counts as
     * inactive.
     */
    public static boolean isUserActive(Context context) {
        User user = getUser(context);
        return user != null && user.getState() == 1;
    }

    public static User getUser(Context context) {
        initPreferences(context);
        String userJson = preferences.getString("user_data", "");
        User user = User.from(userJson);
        return user;
    }

    /**
     * The four keys go into one editor and one apply, so they are written together; user_data is
     * what getUser later reads back through User.from.
     */
    public static void saveUser(Context context, User user) {
        initPreferences(context);
        preferences.edit()
                .putString("user_id", user.getUserId())
                .putString("user_phone", user.getUserPhone())
                .putString("access_token", user.getUserToken())
                .putString("user_data", user.toString())
                .apply();

        // Keeps AppEnv's user id in step with the stored one.
        AppEnv.setUserId(user.getUserId());
    }

    /**
     * user_phone is not removed here, so getUserPhone keeps returning the last phone after this
     * call.
     */
    public static void clearUser(Context context) {
        initPreferences(context);
        preferences.edit()
                .remove("user_id")
                .remove("access_token")
                .remove("user_data")
                .apply();

        AppEnv.setUserId("");
    }

    public static boolean isKickOutShown(Context context) {
        initPreferences(context);
        boolean isShown = preferences.getBoolean("show_kick_out_key", false);
        return isShown;
    }

    public static void setKickOutShown(Context context, boolean isShow) {
        initPreferences(context);
        preferences.edit().putBoolean("show_kick_out_key", isShow).apply();
    }

    public static String getLogoutToken(Context context) {
        initPreferences(context);
        return preferences.getString("logout_token", "");
    }

    public static void setLogoutToken(Context context, String token) {
        initPreferences(context);
        preferences.edit().putString("logout_token", token).apply();
    }

}
