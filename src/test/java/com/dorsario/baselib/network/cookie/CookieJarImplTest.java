package com.dorsario.baselib.network.cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CookieJarImplTest {

    private final HttpUrl url = HttpUrl.get("http://app.example/user/login");

    private CookieJarImpl newJar() {
        return new CookieJarImpl(new MemoryCookieStore(), new PersistentCookieStore(RuntimeEnvironment.getApplication()));
    }

    private static List<String> names(List<Cookie> cookies) {
        List<String> names = new ArrayList<>();
        for (Cookie cookie : cookies) {
            names.add(cookie.name());
        }
        java.util.Collections.sort(names);
        return names;
    }

    @Test
    public void cookiesWithAnExpirySurviveANewStoreAndSessionCookiesDoNot() {
        CookieJarImpl jar = newJar();
        jar.saveFromResponse(url, Arrays.asList(
                Cookie.parse(url, "Session=1; Path=/"),
                Cookie.parse(url, "Token=2; Max-Age=3600; Path=/"),
                Cookie.parse(url, "Wide=3; Max-Age=3600; Domain=app.example; Path=/")));
        assertEquals(Arrays.asList("Session", "Token", "Wide"), names(jar.loadForRequest(url)));

        CookieJarImpl restarted = newJar();
        assertEquals(Arrays.asList("Token", "Wide"), names(restarted.loadForRequest(url)));
        // Only the domain cookie goes to a subdomain; neither goes to another host.
        assertEquals(Arrays.asList("Wide"), names(restarted.loadForRequest(HttpUrl.get("http://m.app.example/"))));
        assertTrue(restarted.loadForRequest(HttpUrl.get("http://other.example/")).isEmpty());

        // A server's expired cookie removes the kept one.
        restarted.saveFromResponse(url, Arrays.asList(Cookie.parse(url, "Token=; Max-Age=0; Path=/")));
        assertEquals(Arrays.asList("Wide"), names(newJar().loadForRequest(url)));
    }
}
