// Stand-in for the Baidu map SDK's initializer: keeps the application context that map icons are loaded with.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context context;

    public static void initialize(Context context) {
        // Only keeps the context, where the Baidu SDK also loads its native map engine.
        SDKInitializer.context = context.getApplicationContext();
    }

    /**
     * The context given to initialize, or null before it has run.
     */
    public static Context getContext() {
        return context;
    }
}
