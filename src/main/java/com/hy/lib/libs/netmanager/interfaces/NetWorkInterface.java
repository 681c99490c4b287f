/*
 * T is the parsed response type: a model class, String, JSONObject or the downloaded File,
 * depending on which FastNetManager method sends the request.
 */
package com.hy.lib.libs.netmanager.interfaces;

/**
 * Callbacks of one request, in the order onPrepare, then onSuccess or onError or onCancel, then
 * onComplete (after a success) and onFinally (always).
 */
public interface NetWorkInterface<T> {

    void onSuccess(T t);

    void onError(Throwable throwable);

    void onCancel(Exception e);

    void onComplete();

    void onPrepare();

    void onFinally();
}
