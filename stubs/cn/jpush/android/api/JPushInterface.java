// Stand-in for the JPush client SDK: no push server is reached; the install gets a registration id once and keeps it.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    private static final String PREFS = "jpush_stand_in";

    private static final String KEY_REGISTRATION_ID = "registration_id";

    /**
     * Registers the install on its first call: the new id is kept and announced to the app with
     * the registration broadcast, as a registration with the push service would be.
     */
    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.contains(KEY_REGISTRATION_ID)) {
            return;
        }
        // A random id made on the device, whereas the SDK receives its id from the push service.
        String registrationId = UUID.randomUUID().toString().replace("-", "");
        prefs.edit().putString(KEY_REGISTRATION_ID, registrationId).apply();
        context.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION")
                .setPackage(context.getPackageName())
                .putExtra("cn.jpush.android.REGISTRATION_ID", registrationId));
    }

    /**
     * Accepted; the stand-in logs nothing.
     */
    public static void setDebugMode(boolean debug) {
    }

    /**
     * Accepted; push is never stopped here.
     */
    public static void resumePush(Context context) {
    }

    /**
     * The install's registration id, or "" before init has run.
     */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REGISTRATION_ID, "");
    }
}
