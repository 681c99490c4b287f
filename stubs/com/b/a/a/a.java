// Stand-in for the UTDID SDK's app id (aid) maker (shrunk name com.b.a.a.a): no server is asked; the aid is derived from key, channel and device id.
package com.b.a.a;

import android.content.Context;

import com.ut.device.AidCallback;

import java.nio.charset.Charset;
import java.util.UUID;

public class a {

    private static a instance;

    private a() {
    }

    public static synchronized a a(Context context) {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    /**
     * The same key, channel and device id always give the same aid.
     */
    public String a(String key, String channel, String utdid) {
        return UUID.nameUUIDFromBytes((key + "|" + channel + "|" + utdid).getBytes(Charset.forName("UTF-8")))
                .toString().replace("-", "");
    }

    public void a(String key, String channel, String utdid, AidCallback callback) {
        callback.onAid(a(key, channel, utdid));
    }
}
