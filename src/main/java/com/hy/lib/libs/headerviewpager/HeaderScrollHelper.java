/*
 * Holds the scrolling view of the page currently shown and answers whether that view is at its
 * top, which HeaderViewPager checks before pulling the header back down. The container is asked
 * afresh on every check, so a page may swap its view.
 */
package com.hy.lib.libs.headerviewpager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * Which view of the current page scrolls, and whether it is at its top.
 */
public class HeaderScrollHelper {

    private ScrollableContainer mCurrentScrollableContainer;

    /**
     * A page of a HeaderViewPager names its scrolling view.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        this.mCurrentScrollableContainer = scrollableContainer;
    }

    private View getScrollableView() {
        return mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
    }

    /**
     * True when the page has no scrolling view or its content is scrolled to the top.
     */
    public boolean isTop() {
        View view = getScrollableView();
        if (view == null) {
            return true;
        }
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            // An empty list counts as top; otherwise the first adapter item must be visible and
            // its top must not sit above the list's top padding.
            return list.getChildCount() == 0
                    || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
        }
        if (view instanceof RecyclerView || view instanceof ScrollView || view instanceof WebView) {
            // canScrollVertically(-1) is false when there is nothing further up to scroll.
            return !view.canScrollVertically(-1);
        }
        // Any other view falls back to its own scroll offset.
        return view.getScrollY() <= 0;
    }
}
