/*
 * Tells the base list adapter which row layout to use for clue entries and wraps each inflated row
 * view in a ClueViewHolder that fills it from a TslClueBean.
 */
package com.dorsario.police.clue.adapter;

import android.view.View;

import com.dorsario.commonlibrary.entity.TslClueBean;
import com.dorsario.component.ptr.adapter.BaseListAdapter;
import com.dorsario.component.ptr.adapter.BaseViewHolder;
import com.dorsario.police.R;
import com.dorsario.police.clue.holder.ClueViewHolder;

public class ClueListAdapter extends BaseListAdapter<TslClueBean> {


    @Override
    protected int getLayoutId() {
        return R.layout.tsl_clue_item;
    }

    @Override
    protected BaseViewHolder<TslClueBean> createViewHolder(View view) {
        return new ClueViewHolder(view);
    }
}
