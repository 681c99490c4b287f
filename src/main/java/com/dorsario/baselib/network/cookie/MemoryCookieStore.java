/*
 * Keeps cookies in a map keyed by name, domain and path, with every access synchronized; add
 * replaces or deletes entries, and get filters by url and drops expired ones as it walks the map.
 */
package com.dorsario.baselib.network.cookie;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies for the life of the process.
 */
public class MemoryCookieStore implements CookieStore {

    /**
     * Insertion order is kept, and replacing a key keeps its first position, so get returns
     * cookies in the order they were first stored.
     */
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    @Override
    public synchronized void add(HttpUrl url, List<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            if (cookie.expiresAt() <= System.currentTimeMillis()) {
                cookies.remove(key(cookie));
            } else {
                cookies.put(key(cookie), cookie);
            }
        }
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        Iterator<Cookie> iterator = cookies.values().iterator();
        while (iterator.hasNext()) {
            Cookie cookie = iterator.next();
            if (cookie.expiresAt() <= System.currentTimeMillis()) {
                // Removing through the iterator avoids ConcurrentModificationException while
                // walking the map.
                iterator.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    static String key(Cookie cookie) {
        // E.g. name sid, domain host and path / give "sid@host/"; PersistentCookieStore uses the
        // same keys.
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }
}
