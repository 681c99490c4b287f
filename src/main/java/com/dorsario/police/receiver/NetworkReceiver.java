/*
 * Connectivity broadcast receiver that retries a pending logout once the network is back.
 * register() attaches a new instance for CONNECTIVITY_ACTION. Each broadcast checks connectivity
 * and posts retryLogout to a private background thread when connected. The retry reads a saved
 * logout token, calls the logout API with its first ':'-separated segment, and clears the token on
 * success, so later broadcasts do nothing.
 */
package com.dorsario.police.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.dorsario.baselib.log.DebugLog;
import com.dorsario.baselib.util.NetworkUtils;
import com.dorsario.commonlibrary.network.RetrofitClient;
import com.dorsario.commonlibrary.network.api.UserService;
import com.dorsario.commonlibrary.data.AppPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 网络状态更新的接受类
 *
 * @see #retryLogout()
 * @see #onWifiConnected()
 */
public class NetworkReceiver extends BroadcastReceiver {

    private final Handler handler;
    private final Context context;

    public NetworkReceiver(final Context context) {
        this.context = context;
        // A dedicated HandlerThread gives retryLogout a looper off the main thread; it must be
        // started before getLooper is called.
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static void register(final Context context) {
        final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Every call registers a fresh receiver with its own thread, so calling this twice handles
        // each broadcast twice.
        context.registerReceiver(new NetworkReceiver(context), filter);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        DebugLog.logDebug(TAG, intent.getAction());
        boolean networkAvailable = NetworkUtils.isNetworkConnected(context);
        int networkType = NetworkUtils.getNetworkType(context);
        DebugLog.logDebug(TAG, "networkAvailable: " + networkAvailable);
        if (networkAvailable) {
            // The retry is only queued while connected; the network request itself runs on the
            // handler thread.
            handler.post(this::retryLogout);
        }
        // Type 1 routes to onWifiConnected and any other type to onDisconnected, independent of
        // the availability check above.
        if (networkType == 1) {
            onWifiConnected();
        } else {
            onDisconnected();
        }
    }

    private void onWifiConnected() {
    }

    private void onDisconnected() {
    }

    void retryLogout() {
        String token = AppPrefs.getLogoutToken(context);
        // An empty or absent token means no logout is pending, so nothing is sent.
        if (!TextUtils.isEmpty(token)) {
            // A token without ':' yields a one-element array, so temp[0] is then the whole token.
            String[] temp = token.split(":");
            // RxJava passes retry the attempt count starting at 1, so "< 3" resubscribes after the
            // first and second failures, giving at most three attempts.
            RetrofitClient.getInstance().createService(UserService.class)
                    .logout(temp[0])
                    .retry((integer, throwable) -> integer < 3)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseResponse -> {
                        if (baseResponse.isSuccess()) {
                            // Clearing the token only after a successful response keeps it for the
                            // next connectivity change if the server rejects it.
                            AppPrefs.setLogoutToken(context, "");
                        }
                    }, throwable -> {
                        DebugLog.logException(TAG, "userLogout failure", throwable);
                    });
        }
    }

    private static final String TAG = "NetworkReceiver";
}
