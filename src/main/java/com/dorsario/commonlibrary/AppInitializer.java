/*
 * Runs the application's startup sequence from one static entry point. initialize fills AppEnv
 * with the context, debug flag and stored user id, applies the Beta settings in initBugly, and
 * starts Bugly with AppEnv's channel. It then sets up preferences and the data and utility layers.
 * checkUpgrade only forwards to Beta.
 */
package com.dorsario.commonlibrary;

import android.content.Context;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.dorsario.baselib.util.AppEnv;
import com.dorsario.baselib.util.UtilInitializer;
import com.dorsario.commonlibrary.data.AppPrefs;
import com.dorsario.commonlibrary.data.DataInitializer;
import com.dorsario.component.base.TitleBarFragmentActivity;

/**
 * initializer of the application
 */
public class AppInitializer {

    public static void initialize(Context context) {
        // AppEnv is set up first because the next lines store the user id in it and read the
        // channel from it.
        AppEnv.setContext(context);
        AppEnv.setDebugMode(false);
        AppEnv.setUserId(AppPrefs.getUserId(context));

        initBugly(context);
        Bugly.init(context, "YOUR_BUGLY_APP_ID", AppEnv.getChannel());

        // getUserId above already created the preferences, so the null check inside finds them set
        // and returns at once.
        AppPrefs.initPreferences(context);

        DataInitializer.init(context);
        UtilInitializer.init(context);
    }

    private static void initBugly(Context context) {
        Beta.N = true;
        Beta.D = 3 * 1000;
        Beta.E = false;
        Beta.C = 5 * 60 * 1000;
        Beta.H = R.mipmap.ic_launcher;
        Beta.G = R.mipmap.ic_statusbar;
        Beta.I = R.mipmap.ic_launcher;
        Beta.J = context.getExternalCacheDir();

        Beta.O.add(TitleBarFragmentActivity.class);
    }

    public static void checkUpgrade() {
        Beta.c();
    }

}
