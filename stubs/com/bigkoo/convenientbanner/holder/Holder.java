// Small replacement for ConvenientBanner: holds the views of one banner page and fills them from its item.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public abstract class Holder<T> {

    public Holder(View itemView) {
        initView(itemView);
    }

    /** Finds the page's views; called once, from the constructor. */
    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
