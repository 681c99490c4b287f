/*
 * Saves cookies to a private preferences file under the keys MemoryCookieStore uses, and rebuilds
 * them by parsing on each get, deleting entries that have expired or no longer parse.
 */
package com.dorsario.baselib.network.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies kept across restarts in the preferences file "cookie_store", each as its domain, "|" and
 * its Set-Cookie form.
 */
public class PersistentCookieStore implements CookieStore {

    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences("cookie_store", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void add(HttpUrl url, List<Cookie> cookies) {
        // One editor and one apply cover the whole list, so a response's cookies are written
        // together.
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            if (cookie.expiresAt() <= System.currentTimeMillis()) {
                editor.remove(MemoryCookieStore.key(cookie));
            } else {
                // The domain is kept beside the Set-Cookie text because decode needs an origin to
                // parse against.
                editor.putString(MemoryCookieStore.key(cookie), cookie.domain() + "|" + cookie.toString());
            }
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        SharedPreferences.Editor editor = prefs.edit();
        // Every stored entry is parsed on each call, so the cost grows with the number of cookies
        // kept.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Cookie cookie = decode(entry.getValue().toString());
            if (cookie == null || cookie.expiresAt() <= System.currentTimeMillis()) {
                // An entry that fails to parse is removed along with expired ones, so it is not
                // parsed again.
                editor.remove(entry.getKey());
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        editor.apply();
        return result;
    }

    /**
     * Parses a stored Set-Cookie line as if its own domain had sent it.
     */
    private static Cookie decode(String stored) {
        int bar = stored.indexOf('|');
        // E.g. "host|sid=abc; path=/" parses "sid=abc; path=/" as if host had sent it over http;
        // an entry without a bar, or whose domain makes no valid url, decodes to null.
        HttpUrl origin = bar < 0 ? null : HttpUrl.parse("http://" + stored.substring(0, bar) + "/");
        return origin == null ? null : Cookie.parse(origin, stored.substring(bar + 1));
    }
}
