package com.hy.lib.utils;

import com.dorsario.baselib.network.GsonHolder;

/**
 * Parses JSON into clazz with the shared Gson from GsonHolder; malformed input throws instead of
 * returning null.
 */
public class GsonUtils {

    public static <T> T parseJson(String json, Class<T> clazz) {
        return GsonHolder.get().fromJson(json, clazz);
    }
}
