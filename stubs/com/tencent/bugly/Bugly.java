// Stand-in for the Tencent Bugly SDK: no crash or upgrade server is reached; init hands the context to the upgrade module.
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.beta.Beta;

public class Bugly {

    /**
     * appId and channel are ignored here; the real Bugly.init registers the app with Bugly under
     * that id.
     */
    public static void init(Context context, String appId, String channel) {
        Beta.init(context);
    }
}
