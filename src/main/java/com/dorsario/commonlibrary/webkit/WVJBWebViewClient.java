/*
 * Pairs a WebView with the WebViewClient it is built over, both fixed once constructed. The
 * private constructor means instances come only from Builder.build, which passes the builder's two
 * references through unchanged.
 */
package com.dorsario.commonlibrary.webkit;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The page client of the JavaScript bridge, built over the page's own client; BaseWebViewFragment
 * hands it to configureBridge.
 */
public class WVJBWebViewClient extends WebViewClient {

    /**
     * Protected, so subclasses can reach the page and the wrapped client.
     */
    protected final WebView webView;
    protected final WebViewClient webViewClient;

    private WVJBWebViewClient(Builder builder) {
        this.webView = builder.webView;
        this.webViewClient = builder.webViewClient;
    }

    public static class Builder {
        private final WebView webView;
        private final WebViewClient webViewClient;

        public Builder(WebView webView, WebViewClient webViewClient) {
            this.webView = webView;
            this.webViewClient = webViewClient;
        }

        public WVJBWebViewClient build() {
            return new WVJBWebViewClient(this);
        }
    }
}
