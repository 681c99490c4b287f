/*
 * Drives a paged list screen that combines pull-to-refresh, load-more paging, an empty/error view
 * and a per-page cache. The view tree is built in code or inflated from a subclass layout; the
 * list is found lazily by android.R.id.list and bound to the adapter from createAdapter. A refresh
 * sets loadMode 1 and calls requestPage, a load more sets loadMode 2 and calls loadPage;
 * subclasses report back through onDataLoaded or onLoadError, and finishLoading resets loadMode to
 * 0. When getPageName returns a key, refresh results are cached and reloaded on start, arriving on
 * the main thread as handler message 1000.
 */
package com.dorsario.commonlibrary.fragment;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorsario.baselib.cache.CacheManager;
import com.dorsario.baselib.cache.Query;
import com.dorsario.baselib.network.request.RequestBuilder;
import com.dorsario.baselib.thread.SchedulerConfig;
import com.dorsario.baselib.util.WeakHandler;
import com.dorsario.component.R;
import com.dorsario.component.base.BaseFragment;
import com.dorsario.component.bean.TaskException;
import com.dorsario.component.dialog.LoadingDialog;
import com.dorsario.component.loadmore.LoadMoreContainer;
import com.dorsario.component.loadmore.LoadMoreContainerBase;
import com.dorsario.component.loadmore.LoadMoreHandler;
import com.dorsario.component.ptr.PtrClassicFrameLayout;
import com.dorsario.component.ptr.PtrDefaultHandler;
import com.dorsario.component.ptr.PtrFrameLayout;
import com.dorsario.component.ptr.PtrHandler;
import com.dorsario.component.ptr.adapter.PageAdapter;
import com.dorsario.component.ptr.model.PageResult;
import com.dorsario.component.views.CommonEmptyView;
import com.dorsario.component.views.WebErrorView;

import java.lang.reflect.Type;

/**
 * 获取基本列表.
 */

public abstract class PullToRefreshBaseListFragment<V extends AbsListView, D> extends BaseFragment implements WeakHandler.MessageHandler, LoadMoreHandler, PtrHandler, WebErrorView.ErrorViewClickListener {
    // 0: idle, 1: refreshing, 2: loading more
    protected int loadMode;
    /**
     * Carries the delayed start refresh, the focus request and cached results to the main thread;
     * onDestroyView clears all of its pending work.
     */
    protected final WeakHandler handler = new WeakHandler(this);
    protected PtrClassicFrameLayout ptrFrameLayout;
    protected LoadMoreContainerBase loadMoreContainer;
    /**
     * Assign through setAdapter so the data-set observer moves with the adapter; package-private
     * so PullToRefreshListFragment can read it.
     */
    PageAdapter<D> adapter;
    protected CommonEmptyView emptyView;

    /**
     * Resolved lazily by ensureContentView from the root view; the local listView in onCreateView
     * does not set this field.
     */
    V listView;
    private String emptyText;

    /**
     * setContentShown only toggles views when the requested state differs from this flag.
     */
    boolean contentShown;
    /**
     * Forwards clicks to onListItemClick; the cast assumes the parent is this fragment's V list.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v,
                                int position, long id) {
            onListItemClick((V)parent, v, position, id);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        int layoutResId = getLayoutResId();
        // A negative id (the default -1) builds the layout in code: a root FrameLayout holding a
        // hidden progress container and a content frame with an empty TextView and the chain
        // PtrClassicFrameLayout, load-more container, list.
        if(layoutResId < 0) {
            Context context = getActivity();
            // Create the list frame
            FrameLayout frameLayout = new FrameLayout(context);
            root = frameLayout;
            frameLayout.setId(R.id.root_container);

            // Progress
            LinearLayout progressContainer = new LinearLayout(context);
            progressContainer.setId(R.id.progress_container);
            progressContainer.setOrientation(LinearLayout.VERTICAL);
            progressContainer.setVisibility(View.GONE);
            progressContainer.setGravity(Gravity.CENTER);

            ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
            progressContainer.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            frameLayout.addView(progressContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            // Content
            FrameLayout contentFrameLayout = new FrameLayout(context);
            contentFrameLayout.setId(R.id.list_container);

            {
                TextView tv = new TextView(getActivity());
                tv.setId(R.id.empty);
                tv.setGravity(Gravity.CENTER);
                contentFrameLayout.addView(tv, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }

            ptrFrameLayout = new PtrClassicFrameLayout(context);
            // The container must exist before the list is added to it and before createEmptyView,
            // which adds the empty view into this same container.
            loadMoreContainer = createLoadMoreContainer(inflater, savedInstanceState);
            V listView = createContentView(inflater, savedInstanceState);
            loadMoreContainer.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            ptrFrameLayout.addView(loadMoreContainer, new PtrFrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            // The default footer is installed before setupLoadMore so a subclass override can
            // replace its handler.
            loadMoreContainer.useDefaultFooter();
            setupLoadMore();

            if (isEmptyViewEnabled()) {
                this.emptyView = createEmptyView();
            }

            contentFrameLayout.addView(ptrFrameLayout, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ptrFrameLayout.initViews();
            configurePtr();

            frameLayout.addView(contentFrameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // external list fragment layout
            root = inflater.inflate(layoutResId, container, false);
            // The external layout must contain a PtrClassicFrameLayout with id pullrefreshview and
            // a LoadMoreContainerBase with id loadmoreview; onViewCreated calls setLoadMoreHandler
            // on the latter without a null check.
            ptrFrameLayout = (PtrClassicFrameLayout) root.findViewById(R.id.pullrefreshview);
            configurePtr();
            loadMoreContainer = (LoadMoreContainerBase) root.findViewById(R.id.loadmoreview);
            setupLoadMore();

            // An empty view supplied by the layout is used as is; only when none exists is one
            // created and put straight into its loading state.
            emptyView = (CommonEmptyView) root.findViewById(R.id.empty);
            if (emptyView == null && isEmptyViewEnabled()) {
                this.emptyView = createEmptyView();
                showEmptyLoading();
            }
        }
        return root;
    }

    /**
     * Applies two fixed settings to the refresh frame and skips both when the frame is null.
     */
    private void configurePtr() {
        if (ptrFrameLayout != null) {
            boolean anyTime = true;
            ptrFrameLayout.setRefreshAnyTime(anyTime);
        }
        if (ptrFrameLayout != null) {
            ptrFrameLayout.setDurationToCloseHeader(800);
        }
    }

    /**
     * Subclasses override this to choose the footer's UI handler. The default keeps the one the
     * container has: the default footer in the code-built layout, none in an external one.
     */
    protected void setupLoadMore() {
    }

    /**
     * Created hidden and added over the list inside loadMoreContainer, so that container must
     * already be set; emptyText is applied only if set before this call, since onViewCreated fills
     * in the default later and showEmptyErrorText applies it then.
     */
    private CommonEmptyView createEmptyView() {
        CommonEmptyView emptyView = new CommonEmptyView(getActivity());
        emptyView.getErrorView().setErrorViewClickListener(this);
        emptyView.setId(R.id.empty);
        emptyView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(emptyText)) {
            emptyView.setEmptyText(emptyText);
        }
        loadMoreContainer.addView(emptyView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return emptyView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps a text set earlier; otherwise the load-more empty string resource is used.
        if (TextUtils.isEmpty(emptyText)) {
            emptyText = getString(R.string.cube_views_load_more_loaded_empty);
        }
        // Resolves the list now that getView() returns the root; getListView and setAdapter rely
        // on this having run.
        ensureContentView();

        if (ptrFrameLayout != null) {
            ptrFrameLayout.setPtrHandler(this);
        }
        // Called without a null check, so loadMoreContainer must exist in both layout paths.
        loadMoreContainer.setLoadMoreHandler(this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after ensureContentView in onViewCreated, so setAdapter finds the list and binds
        // the adapter immediately.
        setAdapter(createAdapter(getActivity()));

        if(ptrFrameLayout != null) {
            // With a page key the frame records its last update time under that key; with none,
            // lastTimemillis stays 0 and the start refresh is scheduled whenever
            // autoRefreshOnStart is on.
            final String pageKey = getPageName();
            long lastTimemillis = 0;
            if(!TextUtils.isEmpty(pageKey)) {
                ptrFrameLayout.setLastUpdateTimeKey(pageKey);
                lastTimemillis = ptrFrameLayout.getLastUpdateTime();
            }
            // With the default refreshInterval of 0, any recorded time older than now passes the
            // check, so each start schedules a refresh; it is posted 200 ms later through handler,
            // which onDestroyView clears.
            if(autoRefreshOnStart && (lastTimemillis == 0 || System.currentTimeMillis() - lastTimemillis > refreshInterval)) {
                handler.postDelayed(() -> refreshList(true), 200);
            }
        }

        // Reads the cache off the main thread; any result is applied later through handleMessage.
        if (autoLoad) {
            loadFromCache();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels the delayed refresh, the focus request and undelivered cache results so none of
        // them touches the released views.
        handler.removeCallbacksAndMessages(null);

        // Clearing listView and contentShown makes ensureContentView resolve the new list if the
        // view is created again.
        listView = null;
        contentShown = false;
        emptyView = null;
        ptrFrameLayout = null;

        adapter = null;
        super.onDestroyView();
    }

    /**
     * Return a layout id to take the inflated-layout path in onCreateView.
     */
    protected int getLayoutResId() {
        return -1;
    }

    protected boolean isEmptyViewEnabled() {
        return true;
    }

    /**
     * With instant true and either existing data or no empty view, the frame's autoRefresh is
     * used; an empty list with an empty view calls onRefreshBegin directly, which shows the empty
     * view's loading state. instant false always calls onRefreshBegin. adapter must be set
     * whenever emptyView is.
     */
    public void refreshList(boolean instant) {
        if (instant && ptrFrameLayout != null) {
            if (emptyView != null && adapter.isDataEmpty()) {
                onRefreshBegin(ptrFrameLayout);
            } else {
                ptrFrameLayout.autoRefresh();
            }

        } else {
            onRefreshBegin(ptrFrameLayout);
        }

    }

    /**
     * Returns the refresh frame, which is null after onDestroyView; getPtrFrameLayout returns the
     * same object.
     */
    public final PtrClassicFrameLayout disposeRequests() {
        return ptrFrameLayout;
    }

    public PtrClassicFrameLayout getPtrFrameLayout() {
        return disposeRequests();
    }

    /**
     * Called from setAdapter whenever the list exists, including with a null adapter.
     */
    protected abstract void bindAdapter(V listView, PageAdapter adapter);

    protected abstract PageAdapter createAdapter(Context context);

    public void onListItemClick(V l, View v, int position, long id) {
    }

    /**
     * Moves the data-set observer from the old adapter to the new one, then binds it if the list
     * is resolved; content is shown only if it was hidden and no adapter was set before.
     */
    public void setAdapter(PageAdapter adapter) {
        final boolean hadAdapter = this.adapter != null;
        if (hadAdapter) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
        this.adapter = adapter;
        if (listView != null) {
            bindAdapter(listView, adapter);
            if (!contentShown && !hadAdapter) {
                // The list was hidden, and previously didn't have an
                // adapter.  It is now time to show it.
                setContentShown(true);
            }
        }
    }

    protected abstract V createContentView(LayoutInflater inflater,
                                           Bundle savedInstanceState);

    /**
     * Resolves the list on first call; throws IllegalStateException if the fragment has no view
     * yet.
     */
    public V getListView() {
        ensureContentView();
        return (V) listView;
    }

    protected abstract LoadMoreContainerBase createLoadMoreContainer(LayoutInflater inflater,
                                                                     Bundle savedInstanceState);

    /**
     * With no empty view only the list is toggled; with one, exactly one of the list and the empty
     * view is visible.
     */
    private void setContentShown(boolean shown) {
        ensureContentView();
        if (contentShown != shown) {
            contentShown = shown;
            if (emptyView == null) {
                listView.setVisibility(shown ? View.VISIBLE : View.GONE);
            } else {
                if (shown) {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Accepts a root that is itself an AbsListView or finds android.R.id.list beneath it;
     * PullToRefreshListFragment sets that id on the list it creates. A missing view and a view of
     * the wrong type each throw with their own message.
     */
    private void ensureContentView() {
        if (listView == null) {
            View root = getView();
            if (root == null) {
                throw new IllegalStateException("Content view not yet created");
            }
            if (root instanceof AbsListView) {
                listView = (V) root;
            } else {
                View fixedList = root.findViewById(android.R.id.list);
                if (!(fixedList instanceof AbsListView)) {
                    if (fixedList == null) {
                        throw new RuntimeException(
                                "Your content must have a ListView whose id attribute is " +
                                        "'android.R.id.list'");
                    }
                    throw new RuntimeException(
                            "Content has view with id attribute 'android.R.id.list' "
                                    + "that is not a ListView class");
                }
                listView = (V) fixedList;
            }
            // Marked shown before rebinding, so the setAdapter call below does not call
            // setContentShown.
            contentShown = true;
            listView.setOnItemClickListener(itemClickListener);

            // An adapter set before the list existed is re-applied by clearing the field and
            // calling setAdapter, which binds it to the list.
            if (adapter != null) {
                PageAdapter<D> adapter = this.adapter;
                this.adapter = null;
                setAdapter(adapter);
            }
            // Posted through handler so onDestroyView can cancel it before it reaches a nulled
            // listView.
            handler.post(focusRunnable);
        }
    }

    private final Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
            listView.focusableViewAvailable(listView);
        }
    };

    /**
     * Stores the page key for the next loadPage call and updates the footer from the adapter's
     * emptiness and hasMore; callers replace or append data first so isDataEmpty reflects the new
     * page.
     */
    protected void applyResult(PageResult<D> d) {
        pageKey = d.getPageKey();
        if (loadMoreEnabled) {
            loadMoreContainer.loadMoreFinish(adapter.isDataEmpty(), d.hasMore());
        }
    }

    /**
     * Minimum age in ms of the last update before the start refresh runs; 0 treats any recorded
     * update as old enough.
     */
    protected long refreshInterval = 0;

    private boolean autoRefreshOnStart = true;
    private boolean autoLoad = true;
    private boolean loadMoreEnabled = true;

    /**
     * Key from the last applied page, passed back to loadPage; null until a result arrives.
     */
    protected String pageKey;

    protected int pageSize = 20;

    /**
     * Each adapter change refreshes the empty view and footer through onAdapterChanged.
     */
    private DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            onAdapterChanged();
        }
    };

    /**
     * Null or empty turns off the cache and the stored last-update time.
     */
    protected String getPageName() {
        return null;
    }

    /**
     * loadFromCache parses cached JSON with this type, so it must describe the PageResult whenever
     * getPageName returns a key.
     */
    protected Type getResultType() {
        return null;
    }

    /**
     * Reads the cache on SchedulerConfig tagged with this fragment, parses the JSON with
     * getResultType and sends a non-null page to the main thread as message 1000; a missing entry
     * or a null parse result sends nothing.
     */
    protected void loadFromCache() {
        final String key = getPageName();
        if(TextUtils.isEmpty(key)) {
            return;
        }

        SchedulerConfig.getInstance().executeWithTag(() -> {
            String text = (String) new Query<>(CacheManager.getInstance(), key).get();
            if(text != null) {
                PageResult<D> page = (PageResult<D>) RequestBuilder.getInstance().fromJson(text, getResultType());
                if(page != null) {
                    Message message = Message.obtain(handler, 1000, page);
                    handler.sendMessage(message);
                }
            }
        }, this);
    }

    /**
     * Serializes the page to JSON off the main thread and stores it under the page key;
     * onDataLoaded saves only refresh results, so pages appended by load more are not cached.
     */
    protected void saveToCache(PageResult<D> result) {
        final String key = getPageName();
        if(TextUtils.isEmpty(key)) {
            return;
        }

        SchedulerConfig.getInstance().execute(() -> {
            String test = RequestBuilder.getInstance().toJson(result);
            CacheManager cacheManager = CacheManager.getInstance();
            cacheManager.put(key, test);
        });
    }

    @Override
    public void handleMessage(Message msg) {
        // Only message 1000 is handled; it is dropped when the adapter is gone, as after
        // onDestroyView.
        switch (msg.what) {
            case 1000:
                //load from cache to display
                PageResult<D> obj = (PageResult<D>) msg.obj;
                if (adapter == null) {
                    break;
                }
                // Cached data replaces the list like a refresh, but loadMode is left alone and
                // nothing is saved back.
                replaceData(obj);
                applyResult(obj);
                onResultReady(obj);
                break;
        }
    }

    private void replaceData(PageResult<D> result) {
        adapter.replaceData(result);
    }

    private void appendData(PageResult<D> result) {
        adapter.appendData(result);
    }

    /**
     * Hides the empty view when there is data; otherwise shows it with the empty text.
     */
    protected void updateEmptyView() {
        if (emptyView != null) {
            if (!adapter.isDataEmpty()) {
                emptyView.setVisibility(View.GONE);
            } else {
                showEmptyErrorText();
            }
        }
    }

    protected void showEmptyErrorText() {
        emptyView.setEmptyText(emptyText);
        emptyView.showEmpty(emptyErrorResId);
    }

    protected void showEmptyErrorView() {
        emptyView.showError();
    }

    protected void onResultReady(PageResult<D> result) {

    }

    protected abstract void loadPage(String pageKey, int pageNumber, int pageSize);

    /**
     * True during both refresh (1) and load more (2), so canLoadMore also blocks paging while a
     * refresh is in flight.
     */
    protected boolean isLoadingMore() {
        return loadMode != 0;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
        // Blocks pull-to-refresh only while a load more runs; otherwise it depends on whether the
        // list can be pulled down.
        return loadMode != 2
                && PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, listView, view2);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // Both branches request the first page through requestPage(pageSize); an empty list with
        // an empty view first switches that view to loading. refreshList and the error view also
        // call this, sometimes with a null frame.
        loadMode = 1;
        if (emptyView != null && adapter.isDataEmpty()) {
            showEmptyLoading();
            requestPage(pageSize);
        } else {
            requestPage(pageSize);
        }
    }

    private int emptyErrorResId = -1;
    private int emptyLoadingResId = -1;

    protected void showEmptyLoading() {
        emptyView.setEmptyText(null);
        emptyView.showLoading(emptyLoadingResId);
    }

    protected abstract void requestPage(int pageSize);

    @Override
    public boolean canLoadMore(LoadMoreContainerBase loadMoreContainerBase, View view) {
        return !isLoadingMore();
    }

    @Override
    public void onLoadMore(LoadMoreContainer container) {
        // Example: with pageSize 20 and 45 items, (45 + 19) / 20 = 3, so page 4 is requested; with
        // 0 items page 1 is requested, so page numbers start at 1.
        loadMode = 2;
        int pageNumber = (adapter.getCount() + (pageSize - 1)) / pageSize;
        loadPage(pageKey, pageNumber + 1, pageSize);
    }


    public void onDataLoaded(PageResult<D> d) {
        // A null result skips data handling but still ends loading. Refresh results replace the
        // data and are cached, load-more results are appended, and a result arriving with loadMode
        // 0 does neither but still updates the page key and footer.
        if (d != null) {
            if (loadMode == 1) {
                replaceData(d);
                saveToCache(d);
            } else if (loadMode == 2) {
                appendData(d);
            }
            applyResult(d);
        }
        finishLoading(false);
    }

    public void onLoadError(Throwable error) {
        // Ends loading first so loadMode is reset before the UI reacts. With an empty list and an
        // empty view, a TaskException shows the empty text and any other error shows the error
        // view, whose click starts a refresh; otherwise the error goes to LoadingDialog over the
        // existing data.
        finishLoading(true);
        if (emptyView != null && adapter.isDataEmpty()) {
            if (error != null && error instanceof TaskException) {
                showEmptyErrorText();
            } else {
                showEmptyErrorView();
            }
        } else {
            LoadingDialog.showError(error, getActivity());
        }
    }

    protected void finishLoading(boolean isError) {
        // A refresh completes the header with 2 on error and 1 on success; otherwise only errors
        // are reported to the footer, because applyResult already finished a successful load more.
        if (loadMode == 1) {
            if (ptrFrameLayout != null) {
                ptrFrameLayout.refreshComplete(isError ? 2 : 1);
            }

        } else {
            if (isError) {
                loadMoreContainer.loadMoreError(-1, null);
            }
        }

        loadMode = 0;


    }

    @Override
    public void onErrorViewClick() {
        // Passes null for the frame, which onRefreshBegin does not use.
        onRefreshBegin(null);
    }

    protected void onAdapterChanged() {
        // An empty or null adapter tells the footer the data is empty with no more pages.
        updateEmptyView();

        if (loadMoreEnabled) {
            if (adapter == null || adapter.isDataEmpty()) {
                loadMoreContainer.loadMoreFinish(true, false);
            }
        }
    }
}
