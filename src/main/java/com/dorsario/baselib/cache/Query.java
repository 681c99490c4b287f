/*
 * Holds a CacheManager and a key so the cached value can be read later.
 */
package com.dorsario.baselib.cache;

/**
 * A read of one key from a CacheManager.
 */
public class Query<T> {

    private final CacheManager cacheManager;
    private final String key;

    public Query(CacheManager cacheManager, String key) {
        this.cacheManager = cacheManager;
        this.key = key;
    }

    @SuppressWarnings("unchecked")
    public T get() {
        // T must be String or a supertype; any other type fails at the caller with
        // ClassCastException.
        return (T) cacheManager.get(key);
    }
}
