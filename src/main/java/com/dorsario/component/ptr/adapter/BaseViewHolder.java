/*
 * Wraps one row view for BaseListAdapter, which creates it once per inflated row and calls bind
 * each time the row shows a new item.
 */
package com.dorsario.component.ptr.adapter;

import android.content.Context;
import android.view.View;

/**
 * Holds the views of one list row and shows an item in them.
 */
public abstract class BaseViewHolder<T> {

    protected final View itemView;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View findView(int id) {
        return itemView.findViewById(id);
    }

    /**
     * Same lookup as findView, searching only within this row.
     */
    public View findViewById(int id) {
        return findView(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public abstract void bind(T item);
}
