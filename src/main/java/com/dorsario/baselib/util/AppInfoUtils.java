/*
 * Static helpers read package and telephony facts from a passed Context. An ActivityTracker,
 * registered by UtilInitializer, keeps the current activity and posts foreground and background
 * events on EventBus. Its lifecycle callbacks arrive on the main thread, which is where its count
 * and the current activity change.
 */
package com.dorsario.baselib.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.dorsario.baselib.bus.AppStateEvent;
import com.dorsario.baselib.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * Package and device facts, and the activity the user sees.
 */
public final class AppInfoUtils {

    /**
     * A weak reference, so a finished activity can be collected even if no destroy callback clears
     * it; it starts empty.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private AppInfoUtils() {
    }

    /**
     * "" when the package can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be unset in the manifest, so null is turned into "" too.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Null without the phone-state permission or a phone.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager == null ? null : manager.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Appended to the WebView's user agent, e.g. "com.example.app/1.0".
     */
    public static String getUserAgentSuffix(Context context) {
        // With an unreadable version the suffix ends in a bare slash, e.g. "com.example.app/".
        return context.getPackageName() + "/" + getVersionName(context);
    }

    /**
     * The last resumed activity that is still alive, or null.
     */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /**
     * Follows the activities: keeps the resumed one for getCurrentActivity and posts an
     * AppStateEvent when the first activity starts (foreground) or the last one stops (background).
     */
    static class ActivityTracker implements Application.ActivityLifecycleCallbacks {

        /**
         * The number of activities started and not yet stopped.
         */
        private int started;

        @Override
        public void onActivityStarted(Activity activity) {
            // E.g. A starts (0 to 1, foreground posted), B starts (1 to 2), A stops (2 to 1), then
            // B stops (1 to 0, background posted).
            if (started++ == 0) {
                EventBus.getInstance().post(new AppStateEvent(AppStateEvent.FOREGROUND));
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The guard keeps the count from going negative when an activity stops that started
            // before the tracker was registered.
            if (started > 0 && --started == 0) {
                EventBus.getInstance().post(new AppStateEvent(AppStateEvent.BACKGROUND));
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Each resume replaces the reference, so after a switch the newest resumed activity is
            // the current one.
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The reference is cleared only when the destroyed activity is the stored one, so
            // destroying an activity in the back stack leaves the current one in place.
            if (currentActivity.get() == activity) {
                currentActivity = new WeakReference<>(null);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
