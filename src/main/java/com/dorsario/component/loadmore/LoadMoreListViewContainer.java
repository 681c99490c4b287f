/*
 * Fits the load-more base to a ListView: the first ListView added becomes the content, its scroll
 * listener calls onReachEnd whenever the last row shows, and the footer is added to the list
 * itself.
 */
package com.dorsario.component.loadmore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Load more for the ListView added to it: the next page is asked for when the list's last row is
 * on screen.
 */
public class LoadMoreListViewContainer extends LoadMoreContainerBase {

    private ListView listView;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Every addView overload ends in this method, so the list is caught however it is added;
        // later ListViews are ignored.
        if (listView == null && child instanceof ListView) {
            listView = (ListView) child;
            // This takes the list's only scroll listener slot, so a listener set on the list later
            // replaces this one.
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Fires on every scroll while the end shows; onReachEnd's loading and hasMore
                    // checks keep that to one request.
                    if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                        onReachEnd();
                    }
                }
            });
        }
    }

    @Override
    protected void addFooterView(View view) {
        // Not selectable, so a click on the footer is no item click of the list.
        listView.addFooterView(view, null, false);
    }

    @Override
    protected View getContentView() {
        return listView;
    }
}
