/*
 * Drives a CommonWebView's loading indicator and error view from page events. A page start shows
 * loading and clears a stale error, a finish hides loading, and an error shows the error view.
 * Every callback casts the view, so this client works only with CommonWebView instances.
 */
package com.dorsario.commonlibrary.webkit;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DefaultWebViewClient extends WebViewClient {

    private boolean pageStarted;
    private boolean clearHistoryOnFinish;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        CommonWebView comWebView = (CommonWebView) view;
        // onPageStarted can fire several times before a single onPageFinished, for example on
        // redirects. The error view is therefore hidden only on the first call, while loading is
        // shown every time.
        if (!pageStarted) {
            pageStarted = true;
            if (comWebView.isErrorViewVisible()) {
                comWebView.hideErrorView();
            }
        }
        comWebView.showLoading();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        pageStarted = false;
        CommonWebView commonWebView = (CommonWebView) view;
        commonWebView.hideLoading();
        if (clearHistoryOnFinish) {
            clearHistoryOnFinish = false;
            view.clearHistory();
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        if (clearHistoryOnFinish) {
            view.clearHistory();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        CommonWebView comWebView = (CommonWebView) view;
        // The error is marked before loading is hidden, so the indicator completes while the error
        // view stays visible.
        comWebView.showErrorView();
        super.onReceivedError(view, errorCode, description, failingUrl);
        comWebView.hideLoading();
    }

}
