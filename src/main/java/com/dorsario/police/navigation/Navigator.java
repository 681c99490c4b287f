/*
 * Static helpers that open a URL in the app's titled web screen or in an external viewer. Every
 * in-app overload ends in the seven-argument one, which puts the URL in a Bundle under "extra.url"
 * and opens TitleBarFragmentActivity with one of two fragments. isShowTitle, isShowShare and
 * isShowRefresh are accepted but not read.
 */
package com.dorsario.police.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dorsario.commonlibrary.webkit.WebViewFragment;
import com.dorsario.component.base.TitleBarFragmentActivity;
import com.dorsario.police.car.CarWebViewFragment;

/**
 * Opens web pages: in the app's titled web screen, or in the device's browser.
 */
public class Navigator {

    public static void navigateToInnerWeb(Context context, String url, String title) {
        // With the defaults, isNeedLocation is false, so the page opens in WebViewFragment.
        navigateToInnerWeb(context, url, title, true, false, false, false);
    }

    public static void navigateToInnerWeb(Context context, String url, String title, boolean isShowTitle,
                                          boolean isShowShare, boolean isShowRefresh) {
        navigateToInnerWeb(context, url, title, isShowTitle, isShowShare, isShowRefresh, false);
    }

    /**
     * The web screen always has its title bar and no share or refresh button, so only the last
     * option counts: a page that needs the device's position opens in the page that may locate.
     */
    public static void navigateToInnerWeb(Context context, String url, String title, boolean isShowTitle,
                                          boolean isShowShare, boolean isShowRefresh, boolean isNeedLocation) {
        Bundle bundle = new Bundle();
        bundle.putString("extra.url", url);
        context.startActivity(TitleBarFragmentActivity.createTitleIntent(context, title, bundle,
                isNeedLocation ? CarWebViewFragment.class : WebViewFragment.class));
    }

    public static void navigateToOutterWeb(Activity activity, String url) {
        // Hands the URL to whatever app handles ACTION_VIEW for it; if none does, startActivity
        // throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
