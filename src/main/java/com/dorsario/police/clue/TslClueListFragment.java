/*
 * Lists the signed-in user's clues in a pull-to-refresh list and opens the detail screen for a
 * tapped row. The base class asks for data through requestPage, which goes through loadPage to
 * requestClues. The network result is handed back to the base class through onDataLoaded or
 * onLoadError. A tap reads the row's bean from the adapter and passes it to
 * TslClueDetailFragment.start.
 */
package com.dorsario.police.clue;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dorsario.commonlibrary.entity.TslClueBean;
import com.dorsario.commonlibrary.entity.User;
import com.dorsario.commonlibrary.fragment.PullToRefreshListFragment;
import com.dorsario.commonlibrary.network.RetrofitClient;
import com.dorsario.commonlibrary.network.api.ClueService;
import com.dorsario.commonlibrary.data.AppPrefs;
import com.dorsario.component.base.TitleBarFragmentActivity;
import com.dorsario.component.ptr.adapter.PtrAdapter;
import com.dorsario.police.R;
import com.dorsario.police.clue.adapter.ClueListAdapter;

public class TslClueListFragment extends PullToRefreshListFragment<TslClueBean> {
    public static void start(Context context) {
        Bundle arguments = new Bundle();
        context.startActivity(TitleBarFragmentActivity.createTitleIntent(context, context.getString(R.string.tsl_clue_title), arguments, TslClueListFragment.class));
    }

    @Override
    protected PtrAdapter createAdapter(Context context) {
        return new ClueListAdapter();
    }

    @Override
    protected void requestPage(int start) {
        // The base class's start value becomes the page number, with an empty type and a page size
        // of 1.
        loadPage("", 1, start);
    }

    @Override
    protected void loadPage(String type, int pageSize, int pageNumber) {
        requestClues(pageSize, pageNumber);
    }

    @Override
    public void onListItemClick(ListView parent, View view, int position, long id) {
        super.onListItemClick(parent, view, position, id);
        // configurePtr is cast to ClueListAdapter, which is the type createAdapter returns.
        TslClueBean clueBean = ((ClueListAdapter) configurePtr()).getItem(position);
        TslClueDetailFragment.start(getContext(), clueBean);
    }

    /**
     * The request carries only the user id from stored prefs, so pageSize and number do not reach
     * the service.
     */
    private void requestClues(int pageSize, int number) {
        User user = AppPrefs.getUser(getContext());
        subscribeWithError(RetrofitClient.getInstance()
                        .createService(ClueService.class)
                        .getClueList(user.getUserId()),
                this::onDataLoaded, this::onLoadError);
    }
}
