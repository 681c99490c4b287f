/*
 * A lazily created, process-wide wrapper over one private preferences file; values are written
 * with put and read back with get or through Query.
 */
package com.dorsario.baselib.cache;

import android.content.SharedPreferences;

import com.dorsario.baselib.compat.EditorUtil;
import com.dorsario.baselib.util.AppEnv;

/**
 * Persistent string cache (last location, cached list pages), kept across restarts.
 */
public final class CacheManager {

    /**
     * volatile so that the double-checked creation in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile CacheManager instance;

    private final SharedPreferences prefs;

    private CacheManager() {
        // AppEnv must hold a context before the first getInstance call; mode 0 is MODE_PRIVATE.
        prefs = AppEnv.getContext().getSharedPreferences("cache_manager", 0);
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    public void put(String key, String value) {
        // apply updates the in-memory values at once, so a get right after put sees the new value
        // before the file is written.
        EditorUtil.apply(prefs.edit().putString(key, value));
    }

    /**
     * Null when nothing is cached under the key.
     */
    public String get(String key) {
        return prefs.getString(key, null);
    }
}
