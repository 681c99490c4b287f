/*
 * Every request method follows one shape. prepare fires the start callbacks synchronously before
 * the request is queued, and then build, or the upload or download builder, makes the request. The
 * library listener hands the result to success or error, and each of these ends in finish inside a
 * finally block. doHttpObject, doHttpString and doHttpJSONObject differ only in how the body is
 * parsed, and doUpload and doDownload never tell a host. No fields are kept: everything a request
 * needs travels through the parameters and the listener closures.
 */
package com.hy.lib.libs.fastnetwork;

import android.content.Context;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.dorsario.baselib.network.ServerAddress;
import com.dorsario.baselib.util.AppEnv;
import com.dorsario.baselib.util.NetworkUtils;
import com.hy.lib.libs.netmanager.interfaces.BaseNetWorkInterface;
import com.hy.lib.libs.netmanager.interfaces.NetWorkInterface;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

/**
 * The business screens' HTTP client, on Fast Android Networking. Every url goes through
 * ServerAddress.resolve. A request is told to its callback and to its host (the screen or service
 * that sends it, may be null): onPrepare at once, then on the main thread onSuccess + onComplete,
 * onError, or onCancel (cancelled by AndroidNetworking.forceCancel(tag)), and always onFinally.
 * queryMap goes into the url; params go into the url of a GET and the form body of a POST.
 */
public class FastNetManager {

    /**
     * The library parses the body into clazz before success runs, so onSuccess receives a typed
     * object.
     */
    public static <T> void doHttpObject(HttpMethod method, String url, Object tag, Map<String, String> queryMap,
                                        Map<String, String> headers, Map<String, String> params, Class<T> clazz,
                                        final NetWorkInterface<T> callback, final BaseNetWorkInterface host) {
        // prepare runs before the request is built, so onPrepare and onBasePrepare always come
        // first, even when the device is offline.
        prepare(callback, host);
        build(method, url, tag, queryMap, headers, params).getAsObject(clazz, new ParsedRequestListener<T>() {
            @Override
            public void onResponse(T response) {
                success(response, callback, host);
            }

            @Override
            public void onError(ANError anError) {
                error(anError, callback, host);
            }
        });
    }

    public static void doHttpString(HttpMethod method, String url, Object tag, Map<String, String> queryMap,
                                    Map<String, String> headers, Map<String, String> params,
                                    final NetWorkInterface<String> callback, final BaseNetWorkInterface host) {
        prepare(callback, host);
        build(method, url, tag, queryMap, headers, params).getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                success(response, callback, host);
            }

            @Override
            public void onError(ANError anError) {
                error(anError, callback, host);
            }
        });
    }

    public static void doHttpJSONObject(HttpMethod method, String url, Object tag, Map<String, String> queryMap,
                                        Map<String, String> headers, Map<String, String> params,
                                        final NetWorkInterface<JSONObject> callback, final BaseNetWorkInterface host) {
        prepare(callback, host);
        build(method, url, tag, queryMap, headers, params).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                success(response, callback, host);
            }

            @Override
            public void onError(ANError anError) {
                error(anError, callback, host);
            }
        });
    }

    /**
     * A multipart POST of params and files; the answer comes as text.
     */
    public static void doUpload(String url, Object tag, Map<String, String> queryMap, Map<String, String> headers,
                                Map<String, String> params, Map<String, File> files,
                                UploadProgressListener progressListener, final NetWorkInterface<String> callback) {
        // No host here, so a missing network is never reported through onBaseNetworkChange for
        // uploads.
        prepare(callback, null);
        // Each params entry becomes a text part and each files entry becomes a file part named by
        // its key.
        AndroidNetworking.upload(ServerAddress.resolve(url))
                .setTag(tag)
                .addQueryParameter(queryMap)
                .addHeaders(headers)
                .addMultipartParameter(params)
                .addMultipartFile(files)
                .build()
                .setUploadProgressListener(progressListener)
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        success(response, callback, null);
                    }

                    @Override
                    public void onError(ANError anError) {
                        error(anError, callback, null);
                    }
                });
    }

    /**
     * Writes the body to dir/fileName; onSuccess gets that file.
     */
    public static void doDownload(String url, Object tag, String dir, String fileName,
                                  DownloadProgressListener progressListener, final NetWorkInterface<File> callback) {
        prepare(callback, null);
        // Built up front only to hand to onSuccess; the library writes the body to the same dir
        // and name.
        final File file = new File(dir, fileName);
        AndroidNetworking.download(ServerAddress.resolve(url), dir, fileName)
                .setTag(tag)
                .build()
                .setDownloadProgressListener(progressListener)
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // Download completion carries no value, so the precomputed file is passed
                        // as the result.
                        success(file, callback, null);
                    }

                    @Override
                    public void onError(ANError anError) {
                        error(anError, callback, null);
                    }
                });
    }

    /**
     * Anything that is not POST, including a null method, is sent as a GET with params appended to
     * the query string; POST puts them in the form body instead.
     */
    private static ANRequest build(HttpMethod method, String url, Object tag, Map<String, String> queryMap,
                                   Map<String, String> headers, Map<String, String> params) {
        String resolved = ServerAddress.resolve(url);
        if (method == HttpMethod.POST) {
            return AndroidNetworking.post(resolved).setTag(tag).addQueryParameter(queryMap).addHeaders(headers)
                    .addBodyParameter(params).build();
        }
        return AndroidNetworking.get(resolved).setTag(tag).addQueryParameter(queryMap).addHeaders(headers)
                .addQueryParameter(params).build();
    }

    private static void prepare(NetWorkInterface<?> callback, BaseNetWorkInterface host) {
        if (callback != null) {
            callback.onPrepare();
        }
        if (host != null) {
            Context context = AppEnv.getContext();
            // The offline check only warns the host; the request is still sent and succeeds or
            // fails on its own. A null context skips the check.
            if (context != null && !NetworkUtils.isNetworkConnected(context)) {
                host.onBaseNetworkChange(false);
            }
            host.onBasePrepare();
        }
    }

    /**
     * Order within a success is callback result, host result, callback complete, host complete.
     * Because finish runs in finally, onFinally and onBaseFinally still run if one of these
     * throws, and the exception still propagates.
     */
    private static <T> void success(T response, NetWorkInterface<T> callback, BaseNetWorkInterface host) {
        try {
            if (callback != null) {
                callback.onSuccess(response);
            }
            if (host != null) {
                host.onBaseSuccess(response);
            }
            if (callback != null) {
                callback.onComplete();
            }
            if (host != null) {
                host.onBaseComplete();
            }
        } finally {
            finish(callback, host);
        }
    }

    private static void error(ANError anError, NetWorkInterface<?> callback, BaseNetWorkInterface host) {
        try {
            // A forced cancel arrives as an ANError whose detail equals REQUEST_CANCELLED_ERROR.
            // It is split off here so it is not reported as a failure, and every other error goes
            // to onError.
            if (ANError.REQUEST_CANCELLED_ERROR.equals(anError.getErrorDetail())) {
                if (callback != null) {
                    callback.onCancel(anError);
                }
                if (host != null) {
                    host.onBaseCancel(anError);
                }
            } else {
                if (callback != null) {
                    callback.onError(anError);
                }
                if (host != null) {
                    host.onBaseError(anError);
                }
            }
        } finally {
            finish(callback, host);
        }
    }

    /**
     * The callback comes before the host, matching the order elsewhere. This runs once for each
     * result, from either success or error.
     */
    private static void finish(NetWorkInterface<?> callback, BaseNetWorkInterface host) {
        if (callback != null) {
            callback.onFinally();
        }
        if (host != null) {
            host.onBaseFinally();
        }
    }
}
