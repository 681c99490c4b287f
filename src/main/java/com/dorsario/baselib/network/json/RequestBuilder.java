package com.dorsario.baselib.network.json;

/**
 * Old name of {@link com.dorsario.baselib.network.request.RequestBuilder}.
 */
public final class RequestBuilder {

    private RequestBuilder() {
    }

    public static com.dorsario.baselib.network.request.RequestBuilder getInstance() {
        return com.dorsario.baselib.network.request.RequestBuilder.getInstance();
    }
}
