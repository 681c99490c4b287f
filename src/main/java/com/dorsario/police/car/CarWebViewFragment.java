/*
 * Configures the web view from BaseWebViewFragment so pages can run JavaScript, use DOM storage
 * and databases, open windows from script and ask for location. A page's location request goes
 * through a WebChromeClient that asks the user in a dialog and passes the answer back for that
 * page's origin.
 */
package com.dorsario.police.car;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
        // Location permission data is stored under the name "Geo-Locations" in the app's database
        // directory.
        webSettings.setGeolocationDatabasePath(getActivity().getDatabasePath("Geo-Locations").getAbsolutePath());

        // 询问用户后授予网页定位权限
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // show() returns without waiting for the user, so the origin's request stays
                // pending until one of the buttons invokes the callback.
                new AlertDialog.Builder(getActivity())
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Grants location to this origin. The last argument, false, means
                                // the choice is not retained, so the next request asks again.
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Denies location to this origin, also without retaining the
                                // answer.
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        };

        webView.setWebChromeClient(chromeClient);
    }
}
