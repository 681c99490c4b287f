/*
 * Fragment base that defers building its view and loading its data until it is first visible.
 * onCreateView returns an empty frame at once. createViewLazy fills it through onCreateViewLazy,
 * either then or from a later setUserVisibleHint(true), and loadIfVisible runs lazyLoadData once
 * per created view. The flags isViewCreated and isDataLoaded carry that state between the two
 * entry points and are reset whenever a new view is made. The fragment also receives refresh
 * messages from onCreate to onDestroy.
 */
package com.hy.lib.business.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hy.lib.event.EvbRefreshUiMessage;
import com.hy.lib.libs.netmanager.interfaces.BaseNetWorkInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the business fragments. Its view is built lazily: onCreateViewLazy runs when the
 * fragment is first visible to the user (a page of a ViewPager when it is selected; a fragment
 * added directly at once), or at once when its arguments hold "bundle_is_first_load" = true; then
 * lazyLoadData runs once the fragment is visible. The content is set with setContentViewWithTitle,
 * under an optional title bar. UI refresh messages arrive at onRefresh as in BaseUIActivity.
 */
public class BaseUIFragment<V, P extends BasePresenter<V>> extends Fragment implements BaseNetWorkInterface {

    /**
     * Argument key: true builds and loads on the first onCreateView even when the fragment is not
     * marked visible.
     */
    public static final String BUNDLE_IS_FIRST_LOAD = "bundle_is_first_load";

    protected ViewGroup container;
    public Context baseActivity;
    /**
     * Null when the host is not a BaseUIActivity.
     */
    public BaseUIActivity baseUIActivity;
    private LayoutInflater inflater;
    private FrameLayout rootView;
    private TitleBarHolder titleBar;
    /**
     * Set from the arguments on each onCreateView, and cleared after the first load.
     */
    private boolean isFirstLoad;
    private boolean isViewCreated;
    private boolean isDataLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseActivity = context;
        if (context instanceof BaseUIActivity) {
            baseUIActivity = (BaseUIActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        rootView = new FrameLayout(inflater.getContext());
        // A new view, e.g. after onDestroyView, starts unbuilt and unloaded, so both steps run
        // again.
        isViewCreated = false;
        isDataLoaded = false;
        isFirstLoad = getArguments() != null && getArguments().getBoolean(BUNDLE_IS_FIRST_LOAD, false);
        // Pages a ViewPager has not selected are not marked visible, and they wait for
        // setUserVisibleHint.
        if (getUserVisibleHint() || isFirstLoad) {
            createViewLazy(savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView or after onDestroyView, rootView is null and the hint is only
        // recorded; onCreateView reads it later.
        if (isVisibleToUser && rootView != null) {
            if (!isViewCreated) {
                createViewLazy(null);
            } else {
                loadIfVisible();
            }
        }
    }

    private void createViewLazy(Bundle savedInstanceState) {
        // The flag is set before the hook, so loadIfVisible, run right after, sees the view as
        // built.
        isViewCreated = true;
        onCreateViewLazy(savedInstanceState);
        loadIfVisible();
    }

    private void loadIfVisible() {
        // Loads at most once per view. Clearing isFirstLoad means the forced first load cannot
        // happen again for this view.
        if (isViewCreated && !isDataLoaded && (getUserVisibleHint() || isFirstLoad)) {
            isDataLoaded = true;
            isFirstLoad = false;
            lazyLoadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling rootView makes setUserVisibleHint and findViewById ignore the destroyed view.
        rootView = null;
        titleBar = null;
    }

    /**
     * Builds the view: call setContentViewWithTitle here.
     */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    /**
     * Loads the data, once the view is built and the fragment visible.
     */
    protected void lazyLoadData() {
    }

    protected void setContentViewWithTitle(int layoutResID) {
        setContentViewWithTitle(layoutResID, true, true);
    }

    /**
     * The layout under a title bar (isAddTitle), shown or hidden (isShowTitle).
     */
    protected void setContentViewWithTitle(int layoutResID, boolean isAddTitle, boolean isShowTitle) {
        // rootView as parent only supplies layout params; the view wrap returns is the one
        // attached below.
        View content = inflater.inflate(layoutResID, rootView, false);
        TitleBarHolder[] bar = new TitleBarHolder[1];
        // Replaces anything set before, so a second call swaps the layout.
        rootView.removeAllViews();
        rootView.addView(TitleBarHolder.wrap(inflater, content, isAddTitle, isShowTitle, bar));
        titleBar = bar[0];
        if (titleBar != null) {
            titleBar.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back on the title bar goes to the host activity; no right-side listener is
                    // set.
                    getActivity().onBackPressed();
                }
            }, null);
        }
    }

    /**
     * The fragment's whole view (title bar and content).
     */
    public View getContentView() {
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // Returns null when no view exists. The cast is unchecked, so a wrong target type fails at
        // the caller.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public void setTitleText(String title) {
        if (titleBar != null) {
            titleBar.setTitleText(title);
        }
    }

    /**
     * Which parts of the title bar show: back icon, left text, right icon, right text.
     */
    public void setTitleShow(boolean isShowLeftIcon, boolean isShowLeftText, boolean isShowRightIcon, boolean isShowRightText) {
        if (titleBar != null) {
            titleBar.setShow(isShowLeftIcon, isShowLeftText, isShowRightIcon, isShowRightText);
        }
    }

    public Context getApplicationContext() {
        // Needs onAttach to have run, since baseActivity is set there.
        return baseActivity.getApplicationContext();
    }

    protected void onRefresh(String tag, Object data) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doEvbRefreshUiMessage(EvbRefreshUiMessage message) {
        // Delivered on the main thread while the fragment is registered, from onCreate to
        // onDestroy, even when its view is gone.
        if (message != null) {
            onRefresh(message.tag, message.data);
        }
    }

    /**
     * The network callbacks below are empty defaults for subclasses to override.
     */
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
}
