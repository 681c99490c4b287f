/*
 * Adapts a list for RecyclerView. onCreateViewHolder inflates the layout that getLayoutResId picks
 * for the view type and passes the view to the createViewHolder hook, and onBindViewHolder hands
 * the item at each position to the holder's onBind. The list is kept by reference, so callers
 * change it and then call the notify methods themselves.
 */
package com.dorsario.component.recycler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsario.component.recycler.holder.BaseViewHolder;

import java.util.List;

/**
 * A RecyclerView adapter over a list: each row is inflated from the layout of its view type and
 * bound by its holder.
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {

    protected final List<T> data;

    public BaseRecyclerAdapter(List<T> data) {
        this.data = data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Unless getItemViewType is overridden, RecyclerView passes view type 0 for every row.
     */
    protected abstract int getLayoutResId(int viewType);

    protected abstract VH createViewHolder(View view, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(viewType), parent, false);
        return createViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.onBind(getItem(position));
    }
}
