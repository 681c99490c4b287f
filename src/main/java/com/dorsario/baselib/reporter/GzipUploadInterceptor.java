/*
 * Compresses upload request bodies with gzip as an OkHttp interceptor, and lets every other
 * request through unchanged. intercept decides which requests qualify, then wraps the body twice:
 * chunkedBody compresses whatever is written through it, and gzipBody runs that compression at
 * once into a memory buffer, so the new request carries bytes that are already compressed.
 */
package com.dorsario.baselib.reporter;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * Gzips request bodies, but only for requests to the exact path "/ChongQing/User/User/Upload"
 * that ReportUploader posts to.
 */
public class GzipUploadInterceptor implements Interceptor {

    public GzipUploadInterceptor() {

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        if (originalRequest.body() == null
                || originalRequest.header("Content-Encoding") != null
                || !(TextUtils.equals(originalRequest.url().url().getPath(), "/ChongQing/User/User/Upload"))) {
            return chain.proceed(originalRequest);
        }

        Request compressedRequest = originalRequest.newBuilder()
                .header("Content-Encoding", "gzip")
                .header("Transfer-Encoding", "chunked")
                // The length set before compression no longer holds, and must not go with chunked.
                .removeHeader("Content-Length")
                .method(originalRequest.method(), gzipBody(chunkedBody(originalRequest.body())))
                .build();
        return chain.proceed(compressedRequest);
    }

    private RequestBody gzipBody(final RequestBody body) throws IOException {
        final Buffer buffer = new Buffer();
        // Writing here runs chunkedBody's gzip wrapper, so compression happens inside intercept
        // and any IOException from it is thrown there.
        body.writeTo(buffer);
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return buffer.size();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Writing a snapshot leaves the buffer intact, so this body can be written more
                // than once.
                sink.write(buffer.snapshot());
            }
        };
    }

    private RequestBody chunkedBody(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return -1;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing writes the gzip trailer, without which the stream is incomplete; it also
                // closes the wrapped sink, which here is gzipBody's buffer.
                gzipSink.close();
            }
        };
    }
}
