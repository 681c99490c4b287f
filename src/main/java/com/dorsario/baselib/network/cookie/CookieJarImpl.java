/*
 * OkHttp's cookie jar: after each response saveFromResponse splits the cookies between two
 * CookieStores, and before each request loadForRequest joins what both hold for the url.
 */
package com.dorsario.baselib.network.cookie;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Session cookies go to the memory store; cookies with an expiry go to the persistent store, so they
 * are sent again after a restart.
 */
public class CookieJarImpl implements CookieJar {

    private final CookieStore memoryStore;
    private final CookieStore persistentStore;

    public CookieJarImpl(CookieStore memoryStore, CookieStore persistentStore) {
        this.memoryStore = memoryStore;
        this.persistentStore = persistentStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> session = new ArrayList<>();
        List<Cookie> persistent = new ArrayList<>();
        for (Cookie cookie : cookies) {
            (cookie.persistent() ? persistent : session).add(cookie);
            // An already expired cookie is also given to the memory store, so it removes a
            // same-keyed entry there as well as in the persistent store.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                session.add(cookie);
            }
        }
        memoryStore.add(url, session);
        persistentStore.add(url, persistent);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        // Memory cookies come first in the result, then persistent ones; the new list lets them be
        // appended whatever list the store returns.
        List<Cookie> cookies = new ArrayList<>(memoryStore.get(url));
        cookies.addAll(persistentStore.get(url));
        return cookies;
    }
}
