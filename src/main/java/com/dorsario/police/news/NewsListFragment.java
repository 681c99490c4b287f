/*
 * Pull-to-refresh list of PoliceReport entries hosted in TitleBarFragmentActivity. Each page
 * request fetches the report list for the stored user's state through ReportService. Results and
 * errors go back to the base class's onDataLoaded and onLoadError. NewsItemAdapter renders the
 * rows, and a tap opens the report's detail URL in WebViewFragment.
 */
package com.dorsario.police.news;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dorsario.commonlibrary.annotation.BindActivity;
import com.dorsario.commonlibrary.entity.PoliceReport;
import com.dorsario.commonlibrary.entity.User;
import com.dorsario.commonlibrary.fragment.PullToRefreshListFragment;
import com.dorsario.commonlibrary.network.RetrofitClient;
import com.dorsario.commonlibrary.network.api.ReportService;
import com.dorsario.commonlibrary.data.AppPrefs;
import com.dorsario.commonlibrary.webkit.WebViewFragment;
import com.dorsario.component.base.TitleBarFragmentActivity;
import com.dorsario.component.ptr.adapter.PtrAdapter;
import com.dorsario.police.R;
import com.dorsario.police.news.adapter.NewsItemAdapter;

@BindActivity(activity = TitleBarFragmentActivity.class)
public class NewsListFragment extends PullToRefreshListFragment<PoliceReport> {

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ListView) getListView()).setDividerHeight(0);
        ((ListView) getListView()).setPadding(0, getResources().getDimensionPixelOffset(R.dimen.length_5dp), 0, 0);
    }

    @Override
    protected PtrAdapter createAdapter(final Context context) {
        return new NewsItemAdapter();
    }

    @Override
    protected void requestPage(final int page) {
        // The data and type arguments are fixed at null and 1, and loadPage ignores all three
        // values.
        loadPage(null, 1, page);
    }

    @Override
    protected void loadPage(final String data, final int type, final int page) {
        final User user = AppPrefs.getUser(getContext());
        // When no user is stored, the request falls back to owner type 2; otherwise it uses the
        // user's state value.
        int ownerType = user != null ? user.getState() : 2;
        final ReportService service = RetrofitClient.getInstance().createService(ReportService.class);
        // No page number is sent, so every page request, refresh or later page, asks for the same
        // full list.
        subscribeWithError(
                service.getReportList(ownerType),
                this::onDataLoaded,
                this::onLoadError);
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        super.onListItemClick(l, v, position, id);
        // Reads the PoliceReport at the tapped position from the list's own adapter and opens its
        // detail URL in a web view.
        WebViewFragment.start(((PoliceReport) ((ListView) getListView())
                .getAdapter().getItem(position)).getDetailUrl(), getContext());
    }
}
