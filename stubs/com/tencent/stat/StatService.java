// Stand-in for the Tencent MTA analytics SDK: accepts the calls and sends nothing.
package com.tencent.stat;

import android.content.Context;

public class StatService {

    /**
     * This never throws, so callers' catch blocks never run; the real SDK can throw
     * MtaSDkException.
     */
    public static void startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
