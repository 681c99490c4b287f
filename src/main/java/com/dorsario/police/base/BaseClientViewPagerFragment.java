/*
 * Leaves all tab and pager views to subclasses. mTitles and mFragments are filled only after
 * super.onCreateViewLazy has done the base fragment's lazy setup, so setTabStyle can use both
 * fields and the created views.
 */
package com.dorsario.police.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.hy.lib.business.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment base for a tab strip over child fragments that lays out its own views: the lazy view
 * step reads the titles and fragments (a null list becomes empty), then calls setTabStyle.
 */
public abstract class BaseClientViewPagerFragment<V, P extends BasePresenter<V>> extends BaseClientFragment<V, P> {

    protected String[] mTitles;
    protected List<Fragment> mFragments;

    protected abstract String[] getTitles();

    protected abstract List<Fragment> getFragments();

    protected abstract void setTabStyle();

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        mTitles = getTitles();
        mFragments = getFragments();
        // Lets setTabStyle read size() and iterate without a null check.
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }
        setTabStyle();
    }
}
