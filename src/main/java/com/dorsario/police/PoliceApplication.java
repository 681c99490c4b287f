/*
 * Sets up the process-wide state of the app: multidex is installed before anything else, onCreate
 * records the single instance, and only the main process gets the full SDK setup while other
 * processes get just the basic app configuration. In the main process, push is started and a
 * stored login is checked against the server, which logs the user out if the token is rejected.
 * Static accessors give other screens the instance, a lazily created location service and OSS
 * client, and a main-thread Handler.
 */
package com.dorsario.police;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.dorsario.baselib.stats.StatisticsReporter;
import com.dorsario.baselib.util.AppEnv;
import com.dorsario.baselib.util.ProcessUtils;
import com.dorsario.baselib.reporter.TSLAnalyticsManager;
import com.dorsario.baselib.scheduler.Schedulers;
import com.dorsario.commonlibrary.AppInitializer;
import com.dorsario.commonlibrary.session.SessionHelper;
import com.dorsario.commonlibrary.util.MultiDexUtils;
import com.dorsario.commonlibrary.network.RetrofitClient;
import com.dorsario.commonlibrary.network.api.UserService;
import com.dorsario.commonlibrary.data.AppPrefs;
import com.dorsario.police.home.MainActivity;
import com.dorsario.police.jpush.TerminusKeyReceiver;
import com.dorsario.police.launcher.LauncherActivity;
import com.dorsario.police.receiver.NetworkReceiver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.net.SocketTimeoutException;

public class PoliceApplication extends MultiDexApplication {

    /**
     * Set in onCreate; the static accessors return null or fail if used before then.
     */
    private static PoliceApplication instance;

    private boolean mainProcess;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so the extra dex files load before onCreate touches classes
        // that may live in them.
        MultiDexUtils.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Secondary processes only get the basic configuration
        String processName = ProcessUtils.getProcessName(this, android.os.Process.myPid());
        // A null process name counts as the main process, so the full setup still runs when the
        // name cannot be found.
        if (processName == null || processName.equals(getPackageName())) {
            mainProcess = true;
            initSdks(this);
        } else {
            initAppConfig();
        }

    }

    /**
     * AppInitializer runs first, and the analytics manager is pointed at RetrofitClient's base
     * URL; protected so a subclass can change the setup.
     */
    protected void initSdks(Application application) {
        AppInitializer.initialize(application);
        initAppConfig();
        initPush();
        NetworkReceiver.register(application);
        StatisticsReporter.init(application, false);
        TSLAnalyticsManager.getInstance(application).configure(false, RetrofitClient.getBaseUrl());
        SDKInitializer.initialize(application);
        org.xutils.x.Ext.init(application);
    }

    private void initAppConfig() {
        AppEnv.setDebugMode(false);
        AppEnv.setLogLevel(2);
        AppEnv.setCrashReportEnabled(true);
        AppEnv.setActivities(this, MainActivity.class, LauncherActivity.class);
    }

    private void initPush() {
        JPushInterface.init(this);
        JPushInterface.setDebugMode(false);//设置调试模式
        JPushInterface.resumePush(this);
        String registrationID = JPushInterface.getRegistrationID(this);
        // The token check runs only for a logged-in user with a non-empty push registration id,
        // because both are sent to the server.
        if (SessionHelper.isLoggedIn(this) && !TextUtils.isEmpty(registrationID)) {
            // The retry predicate gets the attempt count starting at 1, so a
            // SocketTimeoutException is retried while the count is below 3, giving at most three
            // attempts; other errors are not retried and reach the empty error callback, which
            // leaves the session unchanged.
            RetrofitClient.getInstance().createService(UserService.class)
                    .checkToken(AppPrefs.getAccessToken(this), registrationID)
                    .retry((integer, throwable) -> integer < 3 && throwable instanceof SocketTimeoutException)
                    .subscribeOn(Schedulers.getComputeScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // A reply reporting failure logs the user out through TerminusKeyReceiver.
                        if (!response.isSuccess()) {
                            TerminusKeyReceiver.handleLogout(this, false);
                        }
                    }, (Throwable throwable) -> {

                    });
        }
    }

    // The business screens know this application by these members (once app.MyApplication).
    private static android.os.Handler handler;
    /**
     * Both fields stay null until getInstance() first runs.
     */
    public com.dorsario.police.service.LocationManager locationService;
    public com.alibaba.sdk.android.oss.OSS oss;

    /**
     * The application; its location service and OSS client are made on the first call.
     */
    public static synchronized PoliceApplication getInstance() {
        // The first call creates the location service and the OSS client together, keyed on
        // locationService being null; synchronized so two threads cannot build them twice.
        if (instance.locationService == null) {
            instance.locationService = com.dorsario.police.service.LocationManager.getInstance();
            instance.oss = new com.dorsario.police.app.oss.OssService(null, com.dorsario.police.app.oss.OssConfig.bucket)
                    .initOSS(instance, com.dorsario.police.app.oss.OssConfig.endpoint, com.dorsario.police.app.oss.OssConfig.bucket).mOss;
        }
        return instance;
    }

    /**
     * A handler on the main thread.
     */
    public static synchronized android.os.Handler getHandler() {
        // Created on first use and bound to the main looper, so posted work runs on the UI thread.
        if (handler == null) {
            handler = new android.os.Handler(android.os.Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * Returns the instance without the lazy setup getInstance() performs, and null before
     * onCreate.
     */
    public static android.content.Context getContext() {
        return instance;
    }

}
