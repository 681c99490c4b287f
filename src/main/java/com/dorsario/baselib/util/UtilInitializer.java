/*
 * init may run many times: each call refreshes AppEnv's context, and the tracker is registered
 * once per Application object.
 */
package com.dorsario.baselib.util;

import android.app.Application;
import android.content.Context;

/**
 * Sets up baselib's utilities: the app context and the activity tracker (once per application).
 */
public final class UtilInitializer {

    private static Application tracked;

    private UtilInitializer() {
    }

    public static synchronized void init(Context context) {
        AppEnv.setContext(context);
        Context app = context.getApplicationContext();
        // Comparing with the last tracked Application prevents a second tracker, which would
        // double the start count and post each event twice.
        if (app instanceof Application && app != tracked) {
            tracked = (Application) app;
            tracked.registerActivityLifecycleCallbacks(new AppInfoUtils.ActivityTracker());
        }
    }
}
