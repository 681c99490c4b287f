/*
 * Base Activity that reports each resume and pause as the start and end of a page to
 * StatisticsReporter. The page is named after the class and carries the parameters taken from
 * activityParams at construction. Callbacks registered with addDestroyCallback run once, in the
 * order they were added, when the activity is destroyed. Failures can be shown through
 * LoadingDialog.showError.
 */
package com.dorsario.component.base;

import android.app.Activity;

import com.dorsario.baselib.stats.StatisticsReporter;
import com.dorsario.component.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseActivity extends Activity {

    /**
     * Entries must be put here just before the intended activity is constructed, because whichever
     * BaseActivity is constructed next consumes them.
     */
    public static final Map<String, String> activityParams = new HashMap<>();
    private final Map<String, String> pageParams = new HashMap<>();

    {
        // This initializer runs after pageParams has been created because it comes after that
        // field in the source; moving it above the field would make pageParams null here. Clearing
        // the map keeps the next activity from getting these entries.
        pageParams.putAll(activityParams);
        activityParams.clear();
    }

    private final List<Runnable> destroyCallbacks = new ArrayList<>();

    /**
     * The callback runs when this activity is destroyed.
     */
    public void addDestroyCallback(Runnable callback) {
        destroyCallbacks.add(callback);
    }

    protected void handleError(Throwable e) {
        LoadingDialog.showError(e, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsReporter.onResume(this);
        // The same pageParams map goes with both the start and the end of the page, so the pair is
        // reported with matching parameters.
        StatisticsReporter.trackPageStart(this, getClass().getSimpleName(), pageParams);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsReporter.onPause(this);
        StatisticsReporter.trackPageEnd(this, getClass().getSimpleName(), pageParams);
    }

    @Override
    protected void onDestroy() {
        // The list is cleared after the run, so each callback runs only once even if onDestroy
        // were called again.
        for (Runnable callback : destroyCallbacks) {
            callback.run();
        }
        destroyCallbacks.clear();
        super.onDestroy();
    }
}
