/*
 * Builds the two network interceptors for the shared client. Both degrade to doing nothing, the
 * logger outside debug builds and the inspector when its library is absent.
 */
package com.dorsario.baselib.network;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorsario.baselib.AppContextHolder;

import okhttp3.Interceptor;

public final class NetworkInterceptors {

    public static Interceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Full bodies are logged in debug builds. Otherwise the level is NONE and calls pass
        // straight through.
        interceptor.setLevel(AppContextHolder.isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return interceptor;
    }

    public static Interceptor createStethoInterceptor() {
        Interceptor interceptor = null;
        try {
            // Loaded by reflection so the library stays optional. On any failure a pass-through
            // interceptor is returned instead, so client setup never fails.
            Class<?> clazz = Class.forName("com.facebook.stetho.okhttp3.StethoInterceptor");
            interceptor = (Interceptor) clazz.newInstance();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            interceptor = chain -> chain.proceed(chain.request());
        }
        return interceptor;
    }
}
