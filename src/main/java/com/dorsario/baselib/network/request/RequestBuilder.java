/*
 * A singleton facade over GsonHolder's Gson for turning values into JSON and back; getInstance and
 * builder return the same object.
 */
package com.dorsario.baselib.network.request;

import com.dorsario.baselib.network.GsonHolder;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON for request values and cached pages, on GsonHolder's Gson.
 */
public final class RequestBuilder {

    private static final RequestBuilder INSTANCE = new RequestBuilder();

    private RequestBuilder() {
    }

    public static RequestBuilder getInstance() {
        return INSTANCE;
    }

    public static RequestBuilder builder() {
        return INSTANCE;
    }

    /**
     * The items as a JSON array, the form value that carries a list (e.g. of uploaded files).
     */
    public String build(List<?> items) {
        // E.g. a list of the strings a and b gives ["a","b"], and an empty list gives [].
        return toJson(items);
    }

    public Object fromJson(String json, Type type) {
        // type can be a generic type such as a List of some class; the caller casts the Object
        // result.
        return GsonHolder.getGson().fromJson(json, type);
    }

    public String toJson(Object value) {
        return GsonHolder.getGson().toJson(value);
    }
}
