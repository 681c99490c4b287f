package com.dorsario.baselib.util;

import android.app.Application;
import android.content.Context;

/**
 * Sets up baselib's utilities once per process.
 */
public final class UtilInitializer {

    private static boolean initialized;

    private UtilInitializer() {
    }

    public static synchronized void init(Context context) {
        if (AppEnv.getContext() == null) {
            AppEnv.setContext(context);
        }
        if (!initialized && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext())
                    .registerActivityLifecycleCallbacks(new AppInfoUtils.ActivityTracker());
            initialized = true;
        }
    }
}
