/*
 * One Gson built at class load with default settings; get and getGson return the same instance,
 * and a Gson may be shared across threads.
 */
package com.dorsario.baselib.network;

import com.google.gson.Gson;

/**
 * The one Gson of the app (Retrofit converter, request signing, cached pages, push payloads).
 */
public final class GsonHolder {

    private static final Gson GSON = new Gson();

    private GsonHolder() {
    }

    public static Gson get() {
        return GSON;
    }

    public static Gson getGson() {
        return GSON;
    }
}
