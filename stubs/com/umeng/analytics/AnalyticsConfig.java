// Stand-in for the Umeng analytics configuration: accepts the settings and keeps none (nothing is sent).
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {

    public static void setAppkey(Context context, String appKey) {
    }

    public static void setChannel(String channel) {
    }

    public static void enableEncrypt(boolean enable) {
    }
}
