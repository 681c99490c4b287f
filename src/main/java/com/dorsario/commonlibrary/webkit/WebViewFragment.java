/*
 * Starts a web page as a fragment inside a TitleBarFragmentActivity, passing the url as an
 * argument. Once the page has loaded, the host's title bar takes the page's title. The layout
 * comes from the fragment's own resource, and initViews leaves the views as inflated.
 */
package com.dorsario.commonlibrary.webkit;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.dorsario.commonlibrary.R;
import com.dorsario.component.base.TitleBarFragmentActivity;
import com.dorsario.component.views.AppTitleBar;

/**
 * A plain web page in its own titled screen; the title bar shows the page's title.
 */
public class WebViewFragment extends BaseWebViewFragment {

    public static void start(String url, Context context) {
        Bundle bundle = new Bundle();
        // The url travels in the fragment's arguments under the key extra.url; the title starts
        // empty until a page has loaded.
        bundle.putString("extra.url", url);
        context.startActivity(TitleBarFragmentActivity.createTitleIntent(context, "", bundle, WebViewFragment.class));
    }

    @Override
    protected void initViews(View view) {
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_web_view;
    }

    @Override
    protected void onPageLoaded(WebView view, String url) {
        // The title is changed only when the host is a TitleBarFragmentActivity and its title bar
        // exists; under any other host the page loads with no title change.
        if (getActivity() instanceof TitleBarFragmentActivity) {
            AppTitleBar titleBar = ((TitleBarFragmentActivity) getActivity()).getTitleBar();
            if (titleBar != null) {
                titleBar.setTitle(view.getTitle());
            }
        }
    }
}
