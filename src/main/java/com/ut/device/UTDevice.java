/*
 * Static entry points that return a device identifier, and an id built from a key, a channel and
 * that identifier, either directly or through an AidCallback.
 */
package com.ut.device;

import android.content.Context;

import com.b.a.a.a;
import com.b.a.d.c;

public class UTDevice {
    public static String getUtdid(Context context) {
        return c.a(context);
    }


    /**
     * Each call computes getUtdid again and passes it along.
     */
    public static String getAid(String key, String channel, Context context) {
        return a.a(context).a(key, channel, getUtdid(context));
    }

    public static void getAidAsync(String key, String channel, Context context, final AidCallback callback) {
        a.a(context).a(key, channel, getUtdid(context), callback);
    }

}
