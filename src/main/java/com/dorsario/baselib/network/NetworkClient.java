/*
 * Holds a single process-wide OkHttpClient, which is built lazily on the first getInstance through
 * a holder class. Each call first has its URL resolved, then its public parameters signed. At
 * network level it is then logged and passed through the optional inspection interceptor, and
 * cookies are kept both in memory and persistently.
 */
package com.dorsario.baselib.network;

import com.dorsario.baselib.AppContextHolder;
import com.dorsario.baselib.network.cookie.CookieJarImpl;
import com.dorsario.baselib.network.cookie.MemoryCookieStore;
import com.dorsario.baselib.network.cookie.PersistentCookieStore;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class NetworkClient {

    private final OkHttpClient client;

    private NetworkClient() {
        client = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                // The setting police.server is read on every call, so it holds for a client built before it was set.
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(ServerAddress.resolve(chain.request().url().toString())).build()))
                .addInterceptor(new PublicParamsInterceptor())
                .addNetworkInterceptor(NetworkInterceptors.createLoggingInterceptor())
                .addNetworkInterceptor(NetworkInterceptors.createStethoInterceptor())
                .cookieJar(new CookieJarImpl(new MemoryCookieStore(), new PersistentCookieStore(AppContextHolder.getContext())))
                .retryOnConnectionFailure(true)
                .build();
    }

    public static NetworkClient getInstance() {
        // The holder class is initialised only on first access, and class initialisation makes
        // that creation happen once across threads.
        return InstanceHolder.INSTANCE;
    }

    private final static class InstanceHolder {
        private static final NetworkClient INSTANCE = new NetworkClient();
    }

    public OkHttpClient getClient() {
        return client;
    }
}
