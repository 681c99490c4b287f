/*
 * Puts a title bar at the top of the layout the base fragment builds. onCreateView inserts the
 * inflated title bar container at child 0 of the root and getTitleBar reads that same index back,
 * so the root must be a LinearLayout and the inflated layout's root an AppTitleBar.
 */
package com.dorsario.commonlibrary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorsario.commonlibrary.R;
import com.dorsario.component.base.BaseFragment;
import com.dorsario.component.views.AppTitleBar;

/**
 * 基础类 带有title.
 */

public class BaseTitleFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot false takes layout params from rootView without adding the view; addView at
        // index 0 then places it above the existing content.
        View titleBarContainer = inflater.inflate(R.layout.app_titlebar_container,rootView, false);
        rootView.addView(titleBarContainer, 0);
        return rootView;
    }

    @Override
    public AppTitleBar getTitleBar() {
        return (AppTitleBar) ((ViewGroup) getRootView()).getChildAt(0);
    }
}
