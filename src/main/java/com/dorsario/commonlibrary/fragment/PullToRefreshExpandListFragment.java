/*
 * Specializes the list base class for ExpandableListView and can add a side section index. When
 * isSectionIndexEnabled returns true and the activity's content view is a FrameLayout,
 * onViewCreated creates a SectionIndexView 24 dp wide, aligns it right inside the load-more
 * container and attaches it to the content view with an empty section array and the 20-size text
 * dimension. The default leaves the index off.
 */
package com.dorsario.commonlibrary.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.dorsario.component.R;
import com.dorsario.component.util.DisplayUtils;
import com.dorsario.component.views.SectionIndexView;

/**
 * 带有悬浮的Expandable的Fragment
 */

public abstract class PullToRefreshExpandListFragment<T> extends PullToRefreshBaseListFragment<ExpandableListView, T>
        implements SectionIndexView.OnSelectListener {

    private SectionIndexView sectionIndexView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after the base onViewCreated, so loadMoreContainer is already set.
        if(isSectionIndexEnabled()) {
            View contentView = getActivity().getWindow().findViewById(android.R.id.content);
            if (contentView != null && contentView instanceof FrameLayout) {
                // 需要添加一个侧边选取框
                sectionIndexView = new SectionIndexView(getActivity());
                // Selections go to this fragment's OnSelectListener methods, which subclasses
                // implement.
                sectionIndexView.setSelectListener(this);
                // -1 is MATCH_PARENT, so the index spans the container's full height.
                FrameLayout.LayoutParams fl_params = new FrameLayout.LayoutParams(DisplayUtils.dp2px(getActivity(), 24.0F), -1);
                fl_params.gravity = Gravity.RIGHT;
                loadMoreContainer.addView(sectionIndexView, fl_params);

                sectionIndexView.attach((ViewGroup) contentView, new String[0]
                        , getResources().getDimensionPixelSize(R.dimen.text_size_20));
            }
        }
    }

    protected boolean isSectionIndexEnabled() {
        return false;
    }
}
