/*
 * Narrows the holder hook so subclasses must return BaseItemHolder instances; rows are still
 * inflated and bound by BaseListAdapter.
 */
package com.dorsario.component.ptr.adapter;

import android.view.View;

/**
 * A {@link BaseHolderAdapter} whose holders are {@link BaseItemHolder}s.
 */
public abstract class BaseItemAdapter<T> extends BaseHolderAdapter<T> {

    @Override
    protected abstract BaseItemHolder<T> createViewHolder(View view);
}
