/*
 * Fragment whose root view is a single ListView, paired with a CommonEmptyView that shows loading,
 * error and empty states. onViewCreated adds the empty view beside the list and routes error-view
 * clicks back to onErrorViewClick. It then lets subclasses configure the list, installs the
 * adapter, and calls onErrorViewClick once to start in the loading state. Subclasses supply item
 * views through createItemView and bindItemView, and may declare several view types.
 */
package com.dorsario.component.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorsario.component.R;
import com.dorsario.component.ptr.adapter.BaseListAdapter;
import com.dorsario.component.views.CommonEmptyView;
import com.dorsario.component.views.WebErrorView;

public abstract class SimpleListFragment<T> extends BaseFragment implements WebErrorView.ErrorViewClickListener {

    private SimpleListAdapter listAdapter;
    private ListView listView;
    private CommonEmptyView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.common_listview, parent, false);
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = new CommonEmptyView(getContext());
        emptyView.getErrorView().setErrorViewClickListener(this);
        ((ViewGroup) view.getParent()).addView(emptyView, new ViewGroup.LayoutParams(-1, -1));
        // The ListView shows this view instead of itself whenever the adapter is empty.
        listView.setEmptyView(emptyView);
        onListViewReady(listView);

        listAdapter = new SimpleListAdapter();
        listView.setAdapter(listAdapter);
        // A subclass override of onErrorViewClick therefore also runs once when the view is
        // created.
        onErrorViewClick();
    }

    protected void onListViewReady(ListView listView) {

    }

    public CommonEmptyView getEmptyView() {
        return emptyView;
    }

    @Override
    public void onErrorViewClick() {
        getEmptyView().showLoading();
        getEmptyView().setEmptyText(null);
    }

    /**
     * Values must lie in [0, getViewTypeCount()), and overriding one without the other breaks
     * view recycling.
     */
    protected int getViewType(int position) {
        return 0;
    }

    protected int getViewTypeCount() {
        return 1;
    }

    protected abstract View createItemView(int position, ViewGroup parent);

    protected abstract void bindItemView(View view, T item);

    class SimpleListAdapter extends BaseListAdapter<T> {
        @SuppressWarnings("unchecked")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object item = getItem(position);
            // A view is created only when there is none to recycle; bindItemView runs on every
            // call, so it must reset all state a recycled view may carry.
            if(convertView == null) {
                convertView = createItemView(position, parent);
            }
            bindItemView(convertView, (T) item);
            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            return SimpleListFragment.this.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return SimpleListFragment.this.getViewType(position);
        }
    }

}
