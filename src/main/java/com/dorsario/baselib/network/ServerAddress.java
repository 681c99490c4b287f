/*
 * Rewrites a url's origin to the one in a system property; the property is read on every call, so
 * the setting can change at run time.
 */
package com.dorsario.baselib.network;

/**
 * The one setting that points every server address the code names at another server: the system
 * property {@value #PROPERTY} (for example "http://127.0.0.1:8080"). Without it each address stands.
 */
public final class ServerAddress {

    public static final String PROPERTY = "police.server";

    private ServerAddress() {
    }

    /**
     * Returns the url with its scheme, host and port taken from the setting; its path and query stay.
     */
    public static String resolve(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        // The slash search starts after "://" when present, else at index 0; e.g. a url whose path
        // is /v1/list?page=2 becomes the setting, less any trailing slash, followed by
        // /v1/list?page=2, and a url with no path becomes the setting alone.
        int scheme = url.indexOf("://");
        int slash = url.indexOf('/', scheme < 0 ? 0 : scheme + 3);
        String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        return slash < 0 ? base : base + url.substring(slash);
    }
}
