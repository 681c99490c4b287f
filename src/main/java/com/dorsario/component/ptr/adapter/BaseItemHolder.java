/*
 * A BaseViewHolder subtype for BaseItemAdapter that adds nothing but the type.
 */
package com.dorsario.component.ptr.adapter;

import android.view.View;

/**
 * The row holder of a {@link BaseItemAdapter}.
 */
public abstract class BaseItemHolder<T> extends BaseViewHolder<T> {

    public BaseItemHolder(View itemView) {
        super(itemView);
    }
}
