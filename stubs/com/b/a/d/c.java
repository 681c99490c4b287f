// Stand-in for the UTDID SDK's device id store (shrunk name com.b.a.d.c): a device id made once per install and kept.
package com.b.a.d;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class c {

    private static final String PREFS = "utdid_stand_in";

    private static final String KEY_UTDID = "utdid";

    /**
     * The install's device id, made on the first call.
     */
    public static synchronized String a(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String utdid = prefs.getString(KEY_UTDID, null);
        if (utdid == null) {
            utdid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_UTDID, utdid).apply();
        }
        return utdid;
    }
}
