/*
 * Pull-to-refresh list of the current user's alarms, opened through start() inside
 * TitleBarFragmentActivity. Each page request calls AlarmService with the stored user id and hands
 * the result to onDataLoaded or the error to onLoadError. TrackAdapter renders the rows, and
 * tapping one opens TrackDetailsFragment for that AlarmItem.
 */
package com.dorsario.police.track;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dorsario.commonlibrary.entity.AlarmItem;
import com.dorsario.commonlibrary.fragment.PullToRefreshListFragment;
import com.dorsario.commonlibrary.network.RetrofitClient;
import com.dorsario.commonlibrary.network.api.AlarmService;
import com.dorsario.commonlibrary.data.AppPrefs;
import com.dorsario.component.base.TitleBarFragmentActivity;
import com.dorsario.component.ptr.adapter.PtrAdapter;
import com.dorsario.police.track.adapter.TrackAdapter;

/**
 * 报警追踪列表
 */
public class TrackListFragment extends PullToRefreshListFragment<AlarmItem> {

    public static void start(Context context) {
        context.startActivity(TitleBarFragmentActivity.createTitleIntent(context,
                "报警追踪", new Bundle(),
                TrackListFragment.class));
    }

    @Override
    protected PtrAdapter createAdapter(Context context) {
        return new TrackAdapter();
    }

    @Override
    protected void requestPage(int page) {
        // data is fixed at an empty string and type at 1; loadPage uses none of its arguments.
        loadPage("", 1, page);
    }

    @Override
    protected void loadPage(final String data, final int type, final int page) {
        // The page number is not sent, so refreshes and later pages request the same full list for
        // the user id.
        subscribeWithError(RetrofitClient.getInstance()
                        .createService(AlarmService.class)
                        .getAlarmList(AppPrefs.getUserId(getContext())),
                this::onDataLoaded,
                this::onLoadError);
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        super.onListItemClick(l, v, position, id);
        // The clicked position's AlarmItem is handed to TrackDetailsFragment.start, which passes
        // it as the "alarm_item" argument.
        AlarmItem item = (AlarmItem) configurePtr().getItem(position);
        TrackDetailsFragment.start(getContext(), item);
    }
}
