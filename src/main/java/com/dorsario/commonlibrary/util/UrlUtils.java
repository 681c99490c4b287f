/*
 * Reports whether a scheme is exactly "http" or "https". The match is case-sensitive, so "HTTPS",
 * null and empty all give false.
 */
package com.dorsario.commonlibrary.util;

public class UrlUtils {

    public static boolean isHttpScheme(String scheme) {
        if (scheme == null || scheme.length() == 0) {
            return false;
        }
        return "http".equals(scheme) || "https".equals(scheme);
    }
}
