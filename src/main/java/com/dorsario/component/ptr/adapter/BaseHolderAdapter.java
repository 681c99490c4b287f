/*
 * Makes the layout id and holder hooks of BaseListAdapter abstract, so every subclass supplies
 * both before the inherited getView can inflate and bind rows.
 */
package com.dorsario.component.ptr.adapter;

import android.view.View;

/**
 * A {@link BaseListAdapter} whose rows are always made from a layout and bound by a holder.
 */
public abstract class BaseHolderAdapter<T> extends BaseListAdapter<T> {

    @Override
    protected abstract int getLayoutId();

    @Override
    protected abstract BaseViewHolder<T> createViewHolder(View view);
}
