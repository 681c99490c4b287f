// Small replacement for Fast Android Networking: receives a request's JSON body parsed (Gson) into an object, on the main thread.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface ParsedRequestListener<T> {

    void onResponse(T response);

    void onError(ANError anError);
}
