/*
 * Manages WebView cookies through the global CookieManager. setCookies writes name=value pairs for
 * one URL, syncCookies applies a fixed "AK" cookie to every URL in serverUrls, and clearCookies
 * removes all stored cookies. Each method calls CookieSyncManager.createInstance before
 * getInstance, because getInstance fails when no instance exists.
 */
package com.dorsario.commonlibrary.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.dorsario.baselib.network.ServerAddress;
import com.dorsario.commonlibrary.network.RetrofitClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CookieUtils {

    public static final String baseUrl = RetrofitClient.getBaseUrl();

    /**
     * Filled once by the static initializer. syncCookies loops over this list, so adding a URL
     * here extends cookie syncing to that host.
     */
    public static final List<String> serverUrls = new ArrayList<>();

    static {
        serverUrls.add(ServerAddress.resolve("http://alarm-portal.example"));
    }

    @SuppressWarnings("deprecation")
    public static void setCookies(Context context, String url, Map<String, String> cookies) {
        CookieSyncManager.createInstance(context).sync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (cookies != null) {
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                // Formats each entry as key=value. For example, key "AK" with value "x" becomes
                // "AK=x". No path or expiry attributes are added.
                String cookie = String.format("%s=%s", entry.getKey(), entry.getValue());
                cookieManager.setCookie(url, cookie);
            }
        }
        CookieSyncManager.getInstance().sync();
    }

    public static void syncCookies(Context context) {
        for (String url: serverUrls) {
            Map<String, String> cookies = new HashMap<>();
            cookies.put("AK", "YOUR_ACCESS_KEY");
            setCookies(context, url, cookies);
        }
    }

    @SuppressWarnings("deprecation")
    public static void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
        CookieSyncManager.getInstance().sync();
    }
}
