// Stand-in for the Alibaba UTDID device id (shrunk name com.b.a.d.c.a): an id made once per install and kept.
package com.b.a.d;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class c {

    public static synchronized String a(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("utdid", Context.MODE_PRIVATE);
        String id = prefs.getString("utdid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("utdid", id).apply();
        }
        return id;
    }
}
