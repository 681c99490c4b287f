/*
 * Holds the load-more state shared by containers: loading blocks a second request while one runs,
 * and hasMore, set only by loadMoreFinish, allows the next. A subclass supplies the content view
 * and footer placement and calls onReachEnd; the handler fetches and reports back through
 * loadMoreFinish or loadMoreError, which clear loading and update the UI handler.
 */
package com.dorsario.component.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorsario.component.util.DisplayUtils;

/**
 * Asks its {@link LoadMoreHandler} for the next page when the user reaches the end of the content,
 * as long as the last page said there is more and no page is loading.
 */
public abstract class LoadMoreContainerBase extends FrameLayout implements LoadMoreContainer {

    private LoadMoreHandler loadMoreHandler;
    private LoadMoreUIHandler loadMoreUIHandler;
    /**
     * True from a request until loadMoreFinish or loadMoreError; while true, further end reaches
     * are ignored.
     */
    private boolean loading;
    /**
     * Starts false, so nothing is asked for until loadMoreFinish has reported hasMore true at
     * least once.
     */
    private boolean hasMore;

    public LoadMoreContainerBase(Context context) {
        super(context);
    }

    /**
     * Puts a footer at the end of the content that shows the state of loading more; a click on it
     * loads the next page.
     */
    public void useDefaultFooter() {
        DefaultFooter footer = new DefaultFooter(getContext());
        // A click goes through onReachEnd, so it obeys the same checks, and it retries after an
        // error because hasMore is left unchanged.
        footer.setOnClickListener(v -> onReachEnd());
        // For LoadMoreListViewContainer the ListView must already be added, since the footer is
        // attached to it.
        addFooterView(footer);
        setLoadMoreUIHandler(footer);
    }

    protected abstract void addFooterView(View view);

    protected abstract View getContentView();

    public void setLoadMoreUIHandler(LoadMoreUIHandler loadMoreUIHandler) {
        this.loadMoreUIHandler = loadMoreUIHandler;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler loadMoreHandler) {
        this.loadMoreHandler = loadMoreHandler;
    }

    /**
     * Subclasses call this when the end of the content is on screen.
     */
    protected void onReachEnd() {
        // canLoadMore is asked last, so the handler can still veto a request the state allows.
        if (loading || !hasMore || loadMoreHandler == null
                || !loadMoreHandler.canLoadMore(this, getContentView())) {
            return;
        }
        // Set before calling the handler, so a loadMoreFinish delivered during onLoadMore leaves
        // the container idle, not loading.
        loading = true;
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoading(this);
        }
        loadMoreHandler.onLoadMore(this);
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        loading = false;
        this.hasMore = hasMore;
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }

    /**
     * The page stays wanted: reaching the end again asks for it again.
     */
    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        loading = false;
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoadError(this, errorCode, errorMessage);
        }
    }

    /**
     * Hidden until there is something to say; an empty list says nothing here.
     */
    private static class DefaultFooter extends FrameLayout implements LoadMoreUIHandler {

        private final TextView textView;

        DefaultFooter(Context context) {
            super(context);
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.GRAY);
            textView.setMinHeight(DisplayUtils.dpToPx(context, 48));
            // Hidden at first, so the footer shows nothing before the first request.
            textView.setVisibility(GONE);
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        private void show(CharSequence text) {
            textView.setText(text);
            // A null text hides the line instead of showing an empty one.
            textView.setVisibility(text == null ? GONE : VISIBLE);
        }

        @Override
        public void onLoading(LoadMoreContainer container) {
            show("加载中...");
        }

        @Override
        public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
            // An empty result hides the footer; otherwise it tells whether a click can load more.
            show(empty ? null : hasMore ? "点击加载更多" : "没有更多了");
        }

        @Override
        public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
            show("加载失败，点击重试");
        }
    }
}
