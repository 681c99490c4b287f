// Stand-in for the Pgyer update SDK: accepts the calls; no update server is asked, so no update is offered.
package com.pgyersdk.update;

import android.app.Activity;

public class PgyUpdateManager {

    public static void setIsForced(boolean forced) {
    }

    public static void register(Activity activity) {
    }

    public static void unregister() {
    }
}
