package com.dorsario.commonlibrary.fragment;

import android.os.Bundle;
import android.view.View;

import com.dorsario.component.ptr.PtrClassicFrameLayout;
import com.dorsario.component.util.DisplayUtils;

import swipelistview.SwipeListView;
import swipelistview.SwipeListViewListener;

/**
 * a pull to refresh list whose content view is a {@link SwipeListView}
 */
public abstract class SwipePtrListFragment<T> extends PullToRefreshListFragment<T>
        implements SwipeListViewListener {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PtrClassicFrameLayout ptrFrame = getPtrFrameLayout();
        if (ptrFrame != null) {
            ptrFrame.setPagingTouchSlop(0);
        }

        // This cast throws ClassCastException unless the list view is a SwipeListView.
        SwipeListView swipeListView = ensureContentView();
        swipeListView.setSwipeListViewListener(this);
        swipeListView.setOffsetLeft(createEmptyView());
    }

    /**
     * left offset of a swiped item: screen width minus 70dp
     */
    protected int createEmptyView() {
        // Despite its name, this returns a pixel offset. For example, a 1080px-wide screen at
        // density 3 gives 1080 - 210 = 870.
        return DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dp2px(getActivity(), 70.0F);
    }

    /**
     * get the content view, and it should be a {@link SwipeListView}
     */
    protected SwipeListView ensureContentView() {
        return (SwipeListView) getListView();
    }

}
