/*
 * Holds one process-wide Retrofit instance and hands out cached API service proxies built from it.
 * A static block picks the primary and backup server URLs from a local env switch. The singleton
 * is created on the first getInstance call and builds Retrofit against the resolved primary URL.
 * It uses the shared HTTP client, an RxJava2 call adapter and the shared Gson converter.
 * createService creates each service interface once and reuses it afterwards.
 */
package com.dorsario.commonlibrary.network;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dorsario.baselib.network.NetworkClient;
import com.dorsario.baselib.network.GsonHolder;
import com.dorsario.baselib.network.ServerAddress;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * Both are assigned only in the static block at the end of the class; getBaseUrl and
     * getBackupUrl pass them through ServerAddress.resolve on every call.
     */
    private static final String SERVICE_URL;
    private static final String SERVICE_URL_BACKUP;
    public static String getBaseUrl() {
        return ServerAddress.resolve(SERVICE_URL);
    }

    public static String getBackupUrl() {
        return ServerAddress.resolve(SERVICE_URL_BACKUP);
    }

    /**
     * key: the class of service
     * value: the service-instance
     */
    private Map<Class,Object> serviceCache = new HashMap<>();
    /**
     * The base URL is fixed when this is built, so later results of getBaseUrl do not change where
     * the services send requests.
     */
    private final Retrofit retrofit;

    private RetrofitClient() {
        this.retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(NetworkClient.getInstance().getClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonHolder.getGson()))
                .build();
    }

    /**
     * The JVM initializes this holder only when getInstance first reads INSTANCE, so the client is
     * built lazily and just once.
     */
    private static final class SingletonHolder {
        private static final RetrofitClient INSTANCE = new RetrofitClient();
    }

    public static RetrofitClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public final <T> T createService(Class<T> service) {
        serviceCache.get(service);
        // On a cache miss, retrofit.create makes the proxy and stores it, so a second call with
        // AlarmService.class returns the same object as the first.
        Object instance = serviceCache.get(service);
        if (instance == null) {
            instance = retrofit.create(service);
            serviceCache.put(service, instance);
        }

        // The unchecked cast holds because each entry is stored under the class it was created
        // from.
        return (T) instance;
    }

    /**
     * Its single entry matches the form field name that ReportService.getReportHead sends.
     */
    public static final List<String> emptyParamsKeys = Collections.singletonList("EmptyParamsKey");

    public static final List<String> placeholderPaths = Arrays.asList("path1", "path2", "path3");

    static {
        // edit value to switch the server environment

        int env = 2;
        // With env set to 2, the second branch runs; 0 selects a different host, and any other
        // value falls to default, which sets the same URLs as case 2. Every branch gives the
        // backup the same URL as the primary.
        switch (env) {
            case 0: {
                SERVICE_URL = "http://203.0.113.10:8030/";
                SERVICE_URL_BACKUP = "http://203.0.113.10:8030/";
                break;
            }
            case 2: {
                SERVICE_URL = "https://app.service.example/";
                SERVICE_URL_BACKUP = "https://app.service.example/";
                break;
            }
            default: {
                SERVICE_URL = "https://app.service.example/";
                SERVICE_URL_BACKUP = "https://app.service.example/";
                break;
            }
        }
    }
}
