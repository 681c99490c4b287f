package com.dorsario.police.car;

import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import com.dorsario.commonlibrary.webkit.BaseWebViewFragment;
import com.dorsario.police.R;

public class CarWebViewFragment extends BaseWebViewFragment {

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_web_view;
    }

    @Override
    protected void initViews(View rootView) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView.requestFocus();
        WebSettings webSettings = webView.getSettings();
        // 设置WebView属性，能够执行Javascript脚本
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setGeolocationDatabasePath(getActivity().getDatabasePath("Geo-Locations").getAbsolutePath());

        // 自动授予网页定位权限
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                callback.invoke(origin, true, true);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        };

        webView.setWebChromeClient(chromeClient);
    }
}
