/*
 * Base FragmentActivity that sets its content from getLayoutId, places one fragment into a
 * container, shows a shared progress dialog, and reports resumes and pauses to StatisticsReporter
 * as page start and end. The page name is activityName, or the class name when that is empty, and
 * the page parameters are those taken from fragmentActivityParams at construction. onDestroy first
 * runs the registered destroy callbacks, then drops the progress dialog, then calls the base
 * class.
 */
package com.dorsario.component.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.dorsario.baselib.stats.StatisticsReporter;
import com.dorsario.component.R;
import com.dorsario.component.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Entries must be put here just before the intended activity is constructed, because whichever
     * BaseFragmentActivity is constructed next consumes them.
     */
    public static final Map<String, String> fragmentActivityParams = new HashMap<>();
    private final Map<String, String> pageParams = new HashMap<>();

    {
        // This initializer runs after pageParams has been created only because it comes after that
        // field in the source; if it were moved above the field, pageParams would be null here.
        // Clearing the static map keeps the next activity from also taking these entries.
        pageParams.putAll(fragmentActivityParams);
        fragmentActivityParams.clear();
    }

    /**
     * The page name for statistics; the class name when empty.
     */
    protected String activityName;
    private final List<Runnable> destroyCallbacks = new ArrayList<>();
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass that returns 0 sets no content here and may call setContentView itself, which
        // must happen before addFragment looks for the container.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
    }

    /**
     * @return the layout made the content in onCreate, or 0 for none
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Adds a fragment of the class to the layout's fragment_container, or to the window's content
     * when there is none. The transaction is committed later, so the caller may still give the
     * fragment its arguments. After a recreation the restored fragment is returned instead.
     */
    protected Fragment addFragment(Class<? extends Fragment> cls) {
        // The lookup needs the content view already set. Without a fragment_container view, the
        // fragment goes straight into the window's content area.
        int containerId = findViewById(R.id.fragment_container) != null ? R.id.fragment_container : android.R.id.content;
        // Whatever fragment already sits in the container is returned, whatever its class. After
        // the system restores the activity, this keeps a second copy from being added on top of
        // the restored one.
        Fragment fragment = getSupportFragmentManager().findFragmentById(containerId);
        if (fragment == null) {
            fragment = Fragment.instantiate(this, cls.getName());
            getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
        }
        return fragment;
    }

    public void showProgress() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // The progress dialog can be cancelled by the back key, with no cancel listener. Repeated
        // calls reuse the one LoadingDialog, which only updates its text while it is already
        // showing.
        loadingDialog.show(getText(R.string.common_waiting), true, null);
    }

    public void hideProgress() {
        if (loadingDialog != null) {
            // Hiding keeps the LoadingDialog, so the next showProgress reuses it; only onDestroy
            // releases it.
            loadingDialog.hide();
        }
    }

    /**
     * The callback runs when this activity is destroyed.
     */
    public void addDestroyCallback(Runnable callback) {
        destroyCallbacks.add(callback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsReporter.onResume(this);
        StatisticsReporter.trackPageStart(this, getPageName(), pageParams);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsReporter.onPause(this);
        StatisticsReporter.trackPageEnd(this, getPageName(), pageParams);
    }

    @Override
    protected void onDestroy() {
        for (Runnable callback : destroyCallbacks) {
            callback.run();
        }
        destroyCallbacks.clear();
        // The dialog is destroyed and the field cleared so the activity holds no dialog once it is
        // gone.
        if (loadingDialog != null) {
            loadingDialog.destroy();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    private String getPageName() {
        // The name is read on each resume and pause, so setting activityName before onResume
        // decides the name that is reported.
        return TextUtils.isEmpty(activityName) ? getClass().getSimpleName() : activityName;
    }
}
