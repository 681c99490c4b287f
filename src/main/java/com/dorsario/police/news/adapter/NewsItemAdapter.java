/*
 * Adapter that plugs PoliceReport rows into BaseHolderAdapter by naming the news_list_item row
 * layout and the holder that binds it.
 */
package com.dorsario.police.news.adapter;

import android.view.View;

import com.dorsario.commonlibrary.entity.PoliceReport;
import com.dorsario.component.ptr.adapter.BaseHolderAdapter;
import com.dorsario.component.ptr.adapter.BaseViewHolder;
import com.dorsario.police.R;
import com.dorsario.police.news.holder.NewsItemViewHolder;

public class NewsItemAdapter extends BaseHolderAdapter<PoliceReport> {

    @Override
    protected int getLayoutId() {
        return R.layout.news_list_item;
    }

    @Override
    protected BaseViewHolder<PoliceReport> createViewHolder(final View view) {
        // Each inflated row gets its own NewsItemViewHolder, which looks up the row's views once.
        return new NewsItemViewHolder(view);
    }
}
