/*
 * Keeps items in a list and serves them to a ListView through BaseAdapter, while PageAdapter's
 * replaceData and appendData feed it one page at a time. Each data change ends with
 * notifyDataSetChanged. getView inflates a row only when none is recycled, keeps the row's holder
 * in its tag, and rebinds it for every position.
 */
package com.dorsario.component.ptr.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorsario.component.ptr.model.PageResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items. Its rows are inflated from {@link #getLayoutId()} and bound
 * by the holder of {@link #createViewHolder(View)}, unless a subclass makes them in getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter implements PtrAdapter<T> {

    protected final List<T> items;

    public BaseListAdapter() {
        this(new ArrayList<>());
    }

    /**
     * The given list is kept, not copied, so later changes to it show after the next notify.
     */
    public BaseListAdapter(ArrayList<T> items) {
        this.items = items;
    }

    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void replaceData(PageResult<T> result) {
        // result must not be null; a page with a null list leaves the adapter empty but still
        // notifies.
        items.clear();
        appendData(result);
    }

    @Override
    public void appendData(PageResult<T> result) {
        if (result.getList() != null) {
            items.addAll(result.getList());
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean isDataEmpty() {
        return items.isEmpty();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across data changes.
        return position;
    }

    /**
     * These are defaults only: getView needs a real layout and a holder, and BaseHolderAdapter
     * forces subclasses to supply both.
     */
    protected int getLayoutId() {
        return 0;
    }

    protected BaseViewHolder<T> createViewHolder(View view) {
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
            // The holder lives in the tag, so a recycled row reuses it and only bind runs again.
            convertView.setTag(createViewHolder(convertView));
        }
        ((BaseViewHolder<T>) convertView.getTag()).bind(getItem(position));
        return convertView;
    }
}
