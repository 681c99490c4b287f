/*
 * Loads the page whose address comes in the launching intent's "url" extra into a
 * JavaScript-enabled WebView. The back key steps back through that page's history before it leaves
 * the screen.
 */
package com.dorsario.police.business.dynamic;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsario.police.R;
import com.dorsario.police.base.BaseClientActivity;

/**
 * One safety news item: its page ("url") in a web view under the title bar.
 */
public class DynamicDetailsActivity extends BaseClientActivity {

    @BindView(R.id.wb_webview)
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.aty_dynamic_details);
        ButterKnife.bind(this);
        setTitleText("平安动态");
        setTitleShow(true, false, false, false);
        webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links that are followed inside this WebView instead of
        // handing them to another app.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first, and only when there is no earlier page does it
        // fall through to the activity's normal back handling.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
