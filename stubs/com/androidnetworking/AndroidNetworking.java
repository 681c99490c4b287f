// Small replacement for Fast Android Networking: the entry point; makes request builders and cancels requests by tag, over OkHttp.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class AndroidNetworking {

    private static OkHttpClient client;

    private AndroidNetworking() {
    }

    /** The client every request goes through. */
    public static synchronized OkHttpClient getClient() {
        // Made on first use with OkHttp defaults, so no AndroidNetworking.initialize call is
        // needed, unlike the library, which must be initialized before requests are made.
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    /** A form-encoded POST. */
    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    /** A multipart POST of fields and files. */
    public static ANRequest.MultiPartBuilder upload(String url) {
        return new ANRequest.MultiPartBuilder(url);
    }

    /** A GET whose body is written to dirPath/fileName. */
    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }

    /** Cancels every queued or running request made with this tag; their listeners get a requestCancelledError. */
    public static void forceCancel(Object tag) {
        OkHttpClient client = getClient();
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
