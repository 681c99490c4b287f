/*
 * Lays out rows of several types where rows of type TYPE_HEADER span the whole grid row. The grid
 * handling is installed when the adapter is attached, so the GridLayoutManager must already be set
 * on the RecyclerView at that point. With any other layout manager, the spans are left untouched.
 */
package com.dorsario.police.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Adapter of a list with pinned group headers: subclasses register their row layouts in
 * addItemTypes; rows of type TYPE_HEADER (1) are the headers and take a whole grid row.
 */
public abstract class BaseHeaderAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    public static final int TYPE_HEADER = 1;

    public BaseHeaderAdapter(List<T> data) {
        super(data);
        // Runs before the subclass constructor body, so subclass fields are still unset inside
        // addItemTypes.
        addItemTypes();
    }

    protected abstract void addItemTypes();

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            // Keeps whatever lookup is already installed, which may be the one set by super, and
            // delegates to it for non-header rows.
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3, a header takes all 3 columns and other rows take
                    // what inner returns, such as 1.
                    return getItemViewType(position) == TYPE_HEADER ? grid.getSpanCount() : inner.getSpanSize(position);
                }
            });
        }
    }
}
