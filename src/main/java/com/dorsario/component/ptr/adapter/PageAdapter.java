/*
 * The contract a paged list feeds: replaceData on a refresh and appendData for later pages. The
 * observer methods and getCount match BaseAdapter's, so BaseListAdapter meets them without extra
 * code.
 */
package com.dorsario.component.ptr.adapter;

import android.database.DataSetObserver;

import com.dorsario.component.ptr.model.PageResult;

/**
 * The data of a paged list: a refresh replaces it, a further page is appended to it.
 */
public interface PageAdapter<D> {

    boolean isDataEmpty();

    void replaceData(PageResult<D> result);

    void appendData(PageResult<D> result);

    int getCount();

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
