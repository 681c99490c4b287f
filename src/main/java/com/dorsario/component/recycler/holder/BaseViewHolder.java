/*
 * Base for the rows of BaseRecyclerAdapter, which creates it with the inflated view and calls
 * onBind each time the row is bound to a position.
 */
package com.dorsario.component.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds the views of one RecyclerView row and shows an item in them.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The lookup searches only within this row.
     */
    public View findView(int id) {
        return itemView.findViewById(id);
    }

    public abstract void onBind(T item);
}
