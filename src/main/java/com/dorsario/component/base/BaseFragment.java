/*
 * Base fragment that reports page start and end statistics under a computed page name, and runs Rx
 * requests and event subscriptions through one lazily created RxRequestManager. Requests go
 * through subscribeWithError, which falls back to onError; onError hides the loading dialog and
 * shows the error. The loading dialog is created on first use, and canceling it cancels every
 * pending request. When the view is destroyed, requests are cancelled and event tasks disposed.
 * The dialog is released in onDestroy. findView works only after onViewCreated has run through
 * this class.
 */
package com.dorsario.component.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsario.baselib.event.Event;
import com.dorsario.baselib.log.DebugLog;
import com.dorsario.baselib.stats.StatisticsReporter;
import com.dorsario.baselib.util.AppEnv;
import com.dorsario.component.R;
import com.dorsario.component.bean.ApiResponse;
import com.dorsario.component.bean.RxRequestManager;
import com.dorsario.component.dialog.LoadingDialog;
import com.dorsario.component.views.AppTitleBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class BaseFragment extends Fragment {

    private LoadingDialog loadingDialog;
    private View rootView;
    private RxRequestManager requestManager;
    /**
     * Read once when the class loads, so later changes to the debug flag do not affect logging
     * here.
     */
    private static final boolean debugEnabled = AppEnv.isDebug();
    /**
     * Static and shared by all instances: the initializer below copies the current entries into
     * the next fragment constructed, then clears them, so entries put here before creating a
     * fragment reach only that one fragment.
     */
    public static final Map<String, String> sharedParams = new HashMap<>();
    private final Map<String, String> pageParams = new HashMap<>();

    {
        // Runs on every construction; the clear afterwards keeps one fragment's parameters from
        // leaking into the next.
        pageParams.putAll(sharedParams);
        sharedParams.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * Delegates to getLayoutResId, whose default is an empty layout, so a subclass can override
     * either one.
     */
    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return R.layout.fragment_empty;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for findView and getRootView; stays null if a subclass override skips the super
        // call.
        rootView = view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        // Fails fast when called before onViewCreated or when the super call was dropped.
        if (rootView == null) {
            throw new NullPointerException("you should not delete super.onViewCreated(view, savedInstanceState) when you overwrite method onViewCreated");
        }
        // Unchecked cast: a mismatched type fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) rootView.findViewById(viewId);
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsReporter.trackPageStart(getActivity(), getPageName(), pageParams);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsReporter.trackPageEnd(getActivity(), getPageName(), pageParams);
    }

    @Override
    public void onDestroyView() {
        // Both run before super, so request and event callbacks stop before the view hierarchy is
        // torn down.
        cancelAllRequests();
        disposeRequests();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (debugEnabled) {
            DebugLog.logDebug("BaseFragment", "==== onDestroy: " + getClass().getSimpleName());
        }

        // The dialog outlives the view and is released only here; hideLoading tolerates a null
        // dialog.
        if (loadingDialog != null) {
            loadingDialog.destroy();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    public void showWaiting() {
        showLoading(getText(R.string.common_waiting));
    }

    public void showLoading(CharSequence text) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        // Canceling the dialog disposes every pending request through cancelAllRequests.
        loadingDialog.show(text, true, dialog -> cancelAllRequests());
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
    }

    protected void cancelAllRequests() {
        if (requestManager != null) {
            requestManager.dispose();
        }
    }

    protected RxRequestManager getRequestManager() {
        if (requestManager == null) {
            requestManager = new RxRequestManager();
        }
        return requestManager;
    }

    /**
     * Passing null as the error handler means the default onError below handles failures.
     */
    public <T> Disposable subscribe(Observable<ApiResponse<T>> request, Consumer<? super T> onSuccess) {
        return subscribeWithError(request, onSuccess, null);
    }

    public <T> Disposable subscribe(Observable<ApiResponse<T>> request, Consumer<? super T> onSuccess,
                                    Consumer<Throwable> onError) {
        return subscribeWithError(request, onSuccess, onError);
    }

    public <T> Disposable subscribeWithError(
            Observable<ApiResponse<T>> request,
            Consumer<? super T> onSuccess,
            Consumer<Throwable> onError) {
        return getRequestManager().request(request, onSuccess, onError == null
                ? this::onError
                : onError);
    }

    protected <E extends Event> Disposable subscribeEvent(Class<E> eventCls, Consumer<? super E> action) {
        // Event actions run on the main thread and are disposed by disposeRequests in
        // onDestroyView.
        return getRequestManager().requestTask(eventCls, action, AndroidSchedulers.mainThread());
    }

    /*
     * 默认的错误回调方法
     */
    public void onError(Throwable e) {
        hideLoading();
        LoadingDialog.showError(e, getActivity());
    }

    public AppTitleBar getTitleBar() {
        // Null when the host activity is not a TitleBarFragmentActivity, or when the activity is
        // not attached.
        return getActivity() instanceof TitleBarFragmentActivity
                ? ((TitleBarFragmentActivity) getActivity()).getTitleBar()
                : null;
    }

    private void disposeRequests() {
        if (requestManager != null) {
            requestManager.disposeTasks();
        }
    }

    /**
     * 按键事件由activity分发到fragment
     *
     * @see CommonFragmentActivity#onKeyDown
     */
    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves the key unconsumed, so the host activity falls back to its own
        // onKeyDown.
        return false;
    }

    /**
     * @return 自定义的页面名称
     */
    protected String getCustomPageName() {
        return null;
    }

    /**
     * Priority is custom name, then non-empty title bar text, then class name; for example, a
     * fragment titled "Settings" reports "Settings", and an untitled one reports its simple class
     * name.
     */
    private String getPageName() {
        String customPageName = getCustomPageName();
        if (!TextUtils.isEmpty(customPageName)) {
            return customPageName;
        }
        return getTitleBar() != null && !TextUtils.isEmpty(getTitleBar().getTitle()) ?
                getTitleBar().getTitle().toString() :
                getClass().getSimpleName();
    }
}
