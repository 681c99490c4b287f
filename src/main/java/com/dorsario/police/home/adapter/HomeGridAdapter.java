/*
 * Shows a list of HomeGridBean items in a recycler and picks a grid or list row layout for each
 * item from the bean's own view type. Each row is bound through HomeGridViewHolder. The adapter
 * keeps its own copy of the list, so later changes must go through setItems, which replaces the
 * contents and redraws every row.
 */
package com.dorsario.police.home.adapter;

import android.view.View;

import com.dorsario.component.recycler.adapter.BaseRecyclerAdapter;
import com.dorsario.police.R;
import com.dorsario.police.home.bean.HomeGridBean;
import com.dorsario.police.home.viewholder.HomeGridViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeGridAdapter extends BaseRecyclerAdapter<HomeGridBean, HomeGridViewHolder> {

    public HomeGridAdapter(List<HomeGridBean> data) {
        // The caller's list is copied, so changing it later has no effect here, and setItems
        // refills this copy in place; a null list throws at the copy.
        super(new ArrayList<>(data));
    }

    public void setItems(List<HomeGridBean> items) {
        // The list is cleared before adding, so the new items replace the old ones instead of
        // being appended, and an empty list leaves the adapter empty.
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    protected HomeGridViewHolder newViewHolder(View view, int viewType) {
        return new HomeGridViewHolder(view);
    }

    @Override
    protected int getLayoutResId(int viewType) {
        // Any view type other than LIST, including GRID, falls back to the grid layout.
        int layout = R.layout.grid_home_item;
        switch (viewType) {
            case HomeGridBean.LIST:
                layout = R.layout.list_home_item;
                break;
            default:
                break;
        }

        return layout;
    }

    @Override
    public int getItemViewType(int position) {
        // Each bean supplies its own type, so one list can mix grid and list rows.
        return getItem(position).getViewType();
    }

    @Override
    protected HomeGridViewHolder createViewHolder(View view, int viewType) {
        return newViewHolder(view, viewType);
    }
}
