/*
 * Resolves the app's device id and distribution channel id once per process and keeps them in
 * static fields. The channel id comes from preferences first; otherwise it is read from a
 * properties asset and written back to preferences, so later launches skip the asset.
 */
package com.dorsario.baselib.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.dorsario.baselib.prefs.LibPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class ChannelUtils {

    private static String cachedChannelId = null;
    private static String cachedDeviceId = null;

    public static String getDeviceId(Context context) {
        if (cachedDeviceId == null) {
            // A null result is not cached, so the call repeats on the next request.
            cachedDeviceId = com.b.a.d.c.a(context);
        }
        return cachedDeviceId;
    }
    public static String getChannelId(Context context) {
        if (cachedChannelId == null) {
            cachedChannelId = LibPreferences.getChannel(context);
            if (cachedChannelId == null) {
                cachedChannelId = readChannelFromAssets(context);
                LibPreferences.setChannel(context, cachedChannelId);
            }
        }
        return cachedChannelId;
    }

    private static String readChannelFromAssets(Context context) {

        AssetManager am = context.getAssets();
        InputStream input = null;
        BufferedReader reader = null;
        try {
            // Expects a properties file with a channel_id entry. A missing file or read error
            // falls back to "channel_dev", while a file without that key yields null, which leaves
            // the static cache empty for the next call.
            input = am.open("channel.config");
            reader = new BufferedReader(new InputStreamReader(input));

            Properties props = new Properties();
            props.load(reader);

            return props.getProperty("channel_id");
        } catch (IOException e) {
            return "channel_dev";
        } finally {
            FileUtils.closeQuietly(reader);
        }
    }
}
