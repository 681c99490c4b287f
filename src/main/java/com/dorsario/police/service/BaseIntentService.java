/*
 * IntentService base that ties the default EventBus registration to the service lifetime,
 * registering in onCreate and unregistering in onDestroy. It routes EvbRefreshUiMessage events to
 * the onRefresh and onRefreshSticky hooks on the main thread. Subclasses post with refresh and
 * refreshSticky; since both subscribers share one event type, each message reaches both hooks and
 * the service also hears its own posts. onHandleIntent is empty here, so queued intents return at
 * once unless a subclass overrides it, as DownloadService does to wait for its download.
 */
package com.dorsario.police.service;

import android.app.IntentService;
import android.content.Intent;

import com.hy.lib.event.EvbRefreshUiMessage;
import com.hy.lib.libs.netmanager.interfaces.BaseNetWorkInterface;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

//此类所有属性继承自IntentService, 目的:不需要每个继承IntentService的类去做EventBus的订阅等重复操作
public class BaseIntentService extends IntentService implements BaseNetWorkInterface {

    public BaseIntentService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here means no refresh messages reach the instance once it is destroyed.
        unRegisterEventBus();
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unRegisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doEvbRefrehUiMessage(EvbRefreshUiMessage message) {
        if (message != null) {
            onRefresh(message.tag, message.data);
        }
    }

    /**
     * Also fires on registration with the most recent sticky EvbRefreshUiMessage, so a new service
     * can pick up state posted earlier.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void doEvbRefrehStickyUiMessage(EvbRefreshUiMessage message) {
        if (message != null) {
            onRefreshSticky(message.tag, message.data);
        }
    }

    protected void refresh(String tag) {
        refresh(tag, null);
    }

    /**
     * Delivered to all subscribers of EvbRefreshUiMessage. The ones declared here run on the main
     * thread, whatever thread posted.
     */
    protected void refresh(String tag, Object data) {
        EventBus.getDefault().post(new EvbRefreshUiMessage(tag, data));
    }

    protected void refreshSticky(String tag) {
        refreshSticky(tag, null);
    }

    protected void refreshSticky(String tag, Object data) {
        EventBus.getDefault().postSticky(new EvbRefreshUiMessage(tag, data));
    }

    protected void onRefresh(String tag, Object data) {
    }

    protected void onRefreshSticky(String tag, Object data) {
    }


    public OkHttpClient getClient() {
        //创建okHttpClient对象
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE);
        // The final level is BODY, and a fresh client is built on every call.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .build();

        return okHttpClient;
    }

    public Retrofit getRetrofit(OkHttpClient client) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("http://api.example/cqPolice/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();


        return retrofit;
    }

    @Override
    public void onBaseSuccess(Object t) {

    }
    @Override
    public void onBaseError(Throwable throwable) {
    }
    @Override
    public void onBaseCancel(Exception e) {
    }
    @Override
    public void onBaseComplete() {
    }
    @Override
    public void onBasePrepare() {
    }
    @Override
    public void onBaseFinally() {
    }
    @Override
    public void onBaseNetworkChange(boolean isConnected) {
    }


    /**
     * Left empty; subclasses decide whether the worker thread does anything for each queued
     * intent.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
