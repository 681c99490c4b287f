/*
 * The storage contract that CookieJarImpl writes to and reads from, implemented by an in-memory
 * store and a preferences-backed store.
 */
package com.dorsario.baselib.network.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Where CookieJarImpl keeps cookies. A cookie replaces the stored one with the same name, domain and
 * path; an expired one removes it.
 */
public interface CookieStore {

    /**
     * MemoryCookieStore and PersistentCookieStore ignore url here and key by the cookie alone.
     */
    void add(HttpUrl url, List<Cookie> cookies);

    /**
     * The unexpired cookies that match the url.
     */
    List<Cookie> get(HttpUrl url);
}
