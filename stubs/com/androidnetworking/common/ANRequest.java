// Small replacement for Fast Android Networking: one request (GET, form POST, multipart upload or download) run on OkHttp, its answer handed to a listener on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ANRequest {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final RequestBuilder<?> builder;
    private UploadProgressListener uploadProgressListener;
    private DownloadProgressListener downloadProgressListener;

    private ANRequest(RequestBuilder<?> builder) {
        this.builder = builder;
    }

    public ANRequest setUploadProgressListener(UploadProgressListener listener) {
        uploadProgressListener = listener;
        return this;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        downloadProgressListener = listener;
        return this;
    }

    public void getAsString(final StringRequestListener listener) {
        execute(new BodyHandler() {
            @Override
            public void onBody(String body) {
                listener.onResponse(body);
            }

            @Override
            public void onError(ANError error) {
                listener.onError(error);
            }
        });
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        execute(new BodyHandler() {
            @Override
            public void onBody(String body) {
                JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (Exception e) {
                    listener.onError(new ANError(0, ANError.PARSE_ERROR, e));
                    return;
                }
                listener.onResponse(json);
            }

            @Override
            public void onError(ANError error) {
                listener.onError(error);
            }
        });
    }

    public <T> void getAsObject(final Class<T> objectClass, final ParsedRequestListener<T> listener) {
        execute(new BodyHandler() {
            @Override
            public void onBody(String body) {
                T parsed;
                try {
                    parsed = new Gson().fromJson(body, objectClass);
                } catch (Exception e) {
                    listener.onError(new ANError(0, ANError.PARSE_ERROR, e));
                    return;
                }
                listener.onResponse(parsed);
            }

            @Override
            public void onError(ANError error) {
                listener.onError(error);
            }
        });
    }

    /** Writes the body to the builder's dirPath/fileName (directories made as needed). */
    public void startDownload(final DownloadListener listener) {
        final DownloadBuilder download = (DownloadBuilder) builder;
        AndroidNetworking.getClient().newCall(request()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(call, 0, e, listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                try {
                    if (!response.isSuccessful()) {
                        deliverError(call, response.code(), null, listener);
                        return;
                    }
                    File dir = new File(download.dirPath);
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("cannot make " + dir);
                    }
                    final long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(new File(dir, download.fileName));
                    try {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            postDownloadProgress(done, total);
                        }
                    } finally {
                        out.close();
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadComplete();
                        }
                    });
                } catch (IOException e) {
                    deliverError(call, 0, e, listener);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void postDownloadProgress(final long done, final long total) {
        if (downloadProgressListener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    downloadProgressListener.onProgress(done, total);
                }
            });
        }
    }

    private void deliverError(Call call, int code, IOException e, final DownloadListener listener) {
        final ANError error = error(call, code, e);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    private static ANError error(Call call, int code, IOException e) {
        if (call.isCanceled()) {
            return new ANError(0, ANError.REQUEST_CANCELLED_ERROR, e);
        }
        return code != 0 ? new ANError(code, ANError.RESPONSE_FROM_SERVER_ERROR, null)
                : new ANError(0, ANError.CONNECTION_ERROR, e);
    }

    private interface BodyHandler {
        void onBody(String body);

        void onError(ANError error);
    }

    private void execute(final BodyHandler handler) {
        AndroidNetworking.getClient().newCall(request()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(handler, null, error(call, 0, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body() != null ? response.body().string() : "";
                    // On a failed status the text that was read is dropped, and the error keeps
                    // only the code, whereas the library also keeps that text as the error body.
                    post(handler, response.isSuccessful() ? text : null,
                            response.isSuccessful() ? null : error(call, response.code(), null));
                } catch (IOException e) {
                    post(handler, null, error(call, 0, e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void post(final BodyHandler handler, final String body, final ANError error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    handler.onError(error);
                } else {
                    handler.onBody(body);
                }
            }
        });
    }

    private Request request() {
        HttpUrl parsed = HttpUrl.get(builder.url);
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        for (Map.Entry<String, String> e : builder.queryParameters.entrySet()) {
            urlBuilder.addQueryParameter(e.getKey(), e.getValue());
        }
        Request.Builder request = new Request.Builder().url(urlBuilder.build()).tag(builder.tag);
        for (Map.Entry<String, String> e : builder.headers.entrySet()) {
            request.addHeader(e.getKey(), e.getValue());
        }
        RequestBody body = builder.body();
        if (body != null && uploadProgressListener != null) {
            body = new CountingBody(body, uploadProgressListener);
        }
        return body != null ? request.post(body).build() : request.get().build();
    }

    /** A request body that reports how many of its bytes have been written. */
    private static final class CountingBody extends RequestBody {
        private final RequestBody delegate;
        private final UploadProgressListener listener;

        CountingBody(RequestBody delegate, UploadProgressListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final long done = written;
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(done, total);
                        }
                    });
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }

    // ---- builders ----------------------------------------------------------------------------

    public abstract static class RequestBuilder<B extends RequestBuilder<B>> {
        final String url;
        Object tag;
        final Map<String, String> headers = new LinkedHashMap<>();
        final Map<String, String> queryParameters = new LinkedHashMap<>();

        RequestBuilder(String url) {
            this.url = url;
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        /** The tag that AndroidNetworking.forceCancel(tag) cancels by. */
        public B setTag(Object tag) {
            this.tag = tag;
            return self();
        }

        public B addHeaders(Map<String, String> headerMap) {
            if (headerMap != null) {
                headers.putAll(headerMap);
            }
            return self();
        }

        /** Each "{key}" in the url becomes its encoded value. */
        public B addQueryParameter(Map<String, String> queryParameterMap) {
            if (queryParameterMap != null) {
                queryParameters.putAll(queryParameterMap);
            }
            return self();
        }

        /** The body to send, or null for a GET. */
        RequestBody body() {
            return null;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }

    public static class GetRequestBuilder extends RequestBuilder<GetRequestBuilder> {
        public GetRequestBuilder(String url) {
            super(url);
        }
    }

    public static class PostRequestBuilder extends RequestBuilder<PostRequestBuilder> {
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();

        public PostRequestBuilder(String url) {
            super(url);
        }

        public PostRequestBuilder addBodyParameter(Map<String, String> bodyParameterMap) {
            if (bodyParameterMap != null) {
                bodyParameters.putAll(bodyParameterMap);
            }
            return this;
        }

        @Override
        RequestBody body() {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : bodyParameters.entrySet()) {
                form.add(e.getKey(), e.getValue() != null ? e.getValue() : "");
            }
            return form.build();
        }
    }

    public static class MultiPartBuilder extends RequestBuilder<MultiPartBuilder> {
        private final Map<String, String> parameters = new LinkedHashMap<>();
        private final Map<String, File> files = new LinkedHashMap<>();

        public MultiPartBuilder(String url) {
            super(url);
        }

        public MultiPartBuilder addMultipartParameter(Map<String, String> parameterMap) {
            if (parameterMap != null) {
                parameters.putAll(parameterMap);
            }
            return this;
        }

        public MultiPartBuilder addMultipartFile(Map<String, File> fileMap) {
            if (fileMap != null) {
                files.putAll(fileMap);
            }
            return this;
        }

        @Override
        RequestBody body() {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : parameters.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue() != null ? e.getValue() : "");
            }
            for (Map.Entry<String, File> e : files.entrySet()) {
                File file = e.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                multipart.addFormDataPart(e.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
            }
            return multipart.build();
        }
    }

    public static class DownloadBuilder extends RequestBuilder<DownloadBuilder> {
        final String dirPath;
        final String fileName;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            super(url);
            this.dirPath = dirPath;
            this.fileName = fileName;
        }
    }
}
