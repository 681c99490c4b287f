/*
 * Builds a Uri from a scheme, an encoded authority, a decoded path and a list of query parameters
 * that can be edited before build. fromUri copies an existing Uri into these parts. The query is
 * parsed into name or name=value pairs and joined back with & at build time, without re-encoding.
 */
package com.dorsario.baselib.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedList;

public class UriBuilder {

    private final LinkedList<QueryParam> queryParams = new LinkedList<>();
    private String scheme;
    private String authority;
    private StringBuilder path;

    public static UriBuilder fromUri(Uri uri) {
        return new UriBuilder()
                .setScheme(uri.getScheme())
                .setHost(uri.getEncodedAuthority())
                .setPath(uri.getPath())
                .setQuery(uri.getEncodedQuery());
    }

    /**
     * Splits on & and then on =, keeping empty trailing pieces. "a=1&b&c=" adds a=1, b, and c with
     * an empty value, while an empty piece from "&&" or a piece like "a=1=2" is logged and
     * skipped.
     */
    public UriBuilder appendQuery(String query) {
        if (query != null) {
            String[] params = TextUtils.split(query, "&");
            for (String param : params) {
                String[] nameValue = TextUtils.split(param, "=");
                if (nameValue.length == 2) {
                    String name = nameValue[0];
                    String value = nameValue[1];
                    queryParams.add(new QueryParam(name, value));
                } else if (nameValue.length == 1) {
                    String name = nameValue[0];
                    queryParams.add(new QueryParam(name));
                } else {
                    Log.w("UriBuilder", "Invalid query parameter: " + param);
                }
            }
        }
        return this;
    }

    public Uri build() {
        Uri.Builder builder = new Uri.Builder();
        // A null path becomes empty. Uri.Builder encodes the path, while the authority and query
        // are passed as already encoded.
        Uri uri = builder.scheme(scheme).encodedAuthority(authority).path(path == null ? "" : path.toString()).encodedQuery(TextUtils.join("&", queryParams)).build();
        return uri;
    }

    public UriBuilder setHost(String host) {
        // The asserts run only when assertions are enabled; otherwise null is stored as given.
        assert host != null;
        authority = host;
        return this;
    }

    public UriBuilder setPath(String path) {
        assert path != null;
        this.path = new StringBuilder(path);
        return this;
    }

    public UriBuilder setQuery(String query) {
        // Replaces all existing parameters, whereas appendQuery adds to them.
        queryParams.clear();
        return appendQuery(query);
    }

    public UriBuilder setScheme(String scheme) {
        assert scheme != null;
        this.scheme = scheme;
        return this;
    }

    @Override
    public String toString() {

        return build().toString();
    }

    /**
     * A null value marks a bare name, printed without an equals sign. Values are stored as given,
     * so they must already be encoded.
     */
    public static class QueryParam {
        private final String name;
        private final String value;

        public QueryParam(String name) {
            assert name != null;
            this.name = name;
            this.value = null;
        }

        public QueryParam(String name, String value) {
            assert name != null;
            assert value != null;
            this.name = name;
            this.value = value;
        }

        public boolean hasValue() {
            return value != null;
        }

        @Override
        public String toString() {
            return hasValue() ? name + "=" + value : name;
        }
    }
}
