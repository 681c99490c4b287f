/*
 * Fills in the list-specific hooks of the pull-to-refresh base for a plain ListView. The list is
 * inflated from a shared layout and given id android.R.id.list, which the base class's
 * ensureContentView looks up; it is wrapped in a LoadMoreListViewContainer, and the PageAdapter is
 * bound as a ListAdapter.
 */
package com.dorsario.commonlibrary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorsario.component.R;
import com.dorsario.component.loadmore.LoadMoreContainerBase;
import com.dorsario.component.loadmore.LoadMoreListViewContainer;
import com.dorsario.component.ptr.adapter.PageAdapter;

/**
 *  带有PullRefresh和LoadMore的内容的fragment.
 */

public abstract class PullToRefreshListFragment<T>
        extends PullToRefreshBaseListFragment<ListView, T> {

    @Override
    protected ListView createContentView(LayoutInflater inflater,
                                            Bundle savedInstanceState) {
        ListView listView = createListView(inflater, savedInstanceState);
        return listView;
    }

    @Override
    protected void bindAdapter(ListView listView, PageAdapter adapter) {
        bindListAdapter((ListView) listView, adapter);
    }

    protected ListView createListView(LayoutInflater inflater,
                                      Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout params come from the base class's addView;
        // the id is set to android.R.id.list because ensureContentView throws without it.
        ListView listView = (ListView) inflater.inflate(R.layout.common_listview, null);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected LoadMoreContainerBase createLoadMoreContainer(LayoutInflater inflater,
                                                            Bundle savedInstanceState) {
        LoadMoreListViewContainer loadMoreContainer = new LoadMoreListViewContainer(getActivity());
        return loadMoreContainer;
    }

    protected void bindListAdapter(ListView listView, PageAdapter adapter) {
        // The PageAdapter must also implement ListAdapter or the cast fails; a null adapter passes
        // through and unbinds the list.
        listView.setAdapter((ListAdapter) adapter);
    }

    public BaseAdapter getListAdapter() {
        // Also requires a BaseAdapter; returns null before setAdapter and after onDestroyView.
        return (BaseAdapter) adapter;

    }

    /**
     * Separate from the base class's private configurePtr and never called by it; it only returns
     * getListAdapter().
     */
    protected BaseAdapter configurePtr() {
        return getListAdapter();
    }
}
