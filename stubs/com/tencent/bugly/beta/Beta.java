// Stand-in for the Bugly upgrade module (Beta): keeps the settings the app sets; an upgrade check finds no newer version.
package com.tencent.bugly.beta;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Beta {

    /* Upgrade settings, under the names the app sets them by. */
    public static boolean N;
    public static long D;
    public static boolean E;
    public static long C;
    public static int H;
    public static int G;
    public static int I;
    public static File J;
    public static final List<Class<? extends Activity>> O = new ArrayList<>();

    private static Context context;

    /**
     * Called by Bugly.init.
     */
    public static void init(Context context) {
        Beta.context = context.getApplicationContext();
    }

    /**
     * Asked by the user: there is no newer version, and the user is told so.
     */
    public static void checkUpgrade() {
        if (context != null) {
            Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The same check as checkUpgrade, under the name AppInitializer calls.
     */
    public static void c() {
        checkUpgrade();
    }
}
