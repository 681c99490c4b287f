/*
 * A base fragment that hosts a CommonWebView inside its root FrameLayout. It wires the web view to
 * the layout's error view and progress bar and loads the URL passed in the arguments. Subclasses
 * supply the layout and initViews, and may hook configureWebView, configureBridge and
 * onPageLoaded. Login cookies are written on attach and rewritten after a successful result for
 * request 10. MyWebViewClient decides where each link goes: in place, to the dialer, to a launcher
 * class found by name, or to another app.
 */
package com.dorsario.commonlibrary.webkit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorsario.baselib.util.ChannelUtils;
import com.dorsario.baselib.util.UriBuilder;
import com.dorsario.commonlibrary.R;
import com.dorsario.commonlibrary.session.SessionHelper;
import com.dorsario.commonlibrary.data.AppPrefs;
import com.dorsario.commonlibrary.network.RetrofitClient;
import com.dorsario.commonlibrary.util.CookieUtils;
import com.dorsario.commonlibrary.util.UriUtils;
import com.dorsario.component.base.BackPressHandler;
import com.dorsario.component.base.BaseFragment;
import com.dorsario.component.views.WebErrorView;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseWebViewFragment extends BaseFragment implements BackPressHandler, WebErrorView.ErrorViewClickListener {

    protected CommonWebView webView;
    protected WebErrorView errorView;
    protected AutoStepProgressBar progressBar;
    protected FrameLayout container;
    protected boolean viewCreated;
    protected String url;
    /**
     * When true, the web view is destroyed along with the fragment. When false, it is only
     * detached through replaceWebView(null), which leaves its lifetime to whoever holds it.
     */
    protected boolean retainWebView = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        reportAnalytics(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getContentLayoutId(), container, false);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs before the new web view is created.
        initViews(view);
        // A web view left over from an earlier view of this fragment is destroyed before a fresh
        // one replaces it.
        if (webView != null) {
            webView.destroy();
        }

        // The layout root must be a FrameLayout that holds views with the ids error and
        // progress_bar; the casts and calls below rely on all of them.
        container = (FrameLayout) view;
        webView = new CommonWebView(getActivity());
        webView.setId(R.id.webview);
        // Index 0 places the web view beneath the other children, so the error view and progress
        // bar draw on top of it.
        container.addView(webView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        viewCreated = true;

        errorView = (WebErrorView) container.findViewById(R.id.error);
        webView.setErrorView(errorView);
        errorView.setErrorViewClickListener(this);
        progressBar = (AutoStepProgressBar) container.findViewById(R.id.progress_bar);
        webView.setLoading(progressBar);

        webView.setWebViewClient(new MyWebViewClient());
        WVJBWebViewClient.Builder builder = new WVJBWebViewClient.Builder(webView, new MyWebViewClient());
        configureBridge(builder.build());

        configureWebView(webView);

        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("extra.url");
            // The cache mode is applied only when the key is present; otherwise the WebSettings
            // default stays.
            if (bundle.containsKey("extra.cache_mode")) {
                webView.getSettings().setCacheMode(bundle
                        .getInt("extra.cache_mode"));
            }
        }
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        webView.resumeWebView();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.pauseWebView();
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (retainWebView) {
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
        } else {
            replaceWebView(null);
        }
        super.onDestroy();
    }


    protected void configureWebView(CommonWebView webView) {

    }

    /**
     * Clears the web cookies when logged out, otherwise sets the user and device cookies.
     */
    public void reportAnalytics(Context context) {
        // Runs on every attach, before any view exists. When logged out, it also resets the stored
        // cookie time to 0. When logged in, the device id is URL-encoded before being stored under
        // EquipmentId for RetrofitClient's backup URL.
        if (!SessionHelper.isLoggedIn(context)) {
            CookieUtils.clearCookies(context);
            AppPrefs.saveCookieTime(getContext(), 0L);
        } else {
            Map<String, String> cookies = new HashMap<>();
            cookies.put("UserId", SessionHelper.getUserId(context));
            String channel = ChannelUtils.getDeviceId(context);
            cookies.put("EquipmentId", URLEncoder.encode(channel));
            CookieUtils.setCookies(context, RetrofitClient.getBackupUrl(), cookies);
        }
    }

    protected void configureBridge(WVJBWebViewClient client) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only request code 10 with RESULT_OK is handled: the cookies are rewritten for the
        // current session, and the page reloads so that it sends them.
        switch (requestCode) {
            case 10:
                reportAnalytics(getContext());
                webView.reloadPage();
                break;
            default:
                break;
        }
    }

    /**
     * Swaps the hosted web view for another one, or for none when given null; passing the current
     * view does nothing. The old view is paused, detached and unhooked from the error view and
     * progress bar, but not destroyed, so the caller keeps ownership of it. The new view takes
     * over the old view's layout params and slot 0, or fills the container when there was no old
     * view. This relies on container, which is set in onViewCreated.
     */
    public void replaceWebView(final CommonWebView comWebView) {
        if (webView != comWebView) {
            FrameLayout.LayoutParams lp = null;
            if (webView != null) {
                webView.onPause();
                lp = (FrameLayout.LayoutParams) webView.getLayoutParams();
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.setErrorView(null);
                webView.setLoading(null);
            }

            webView = comWebView;
            if (webView != null) {
                webView.onResume();
                if (lp == null) {
                    lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                }
                // A view can have only one parent, so the new web view is removed from any
                // previous parent before addView.
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                container.addView(webView, 0, lp);
                webView.setErrorView(errorView);
                webView.setLoading(progressBar);
            }
        }
    }

    @Override
    public void onErrorViewClick() {
        webView.reloadPage();
    }

    protected void onPageLoaded(WebView view, String url) {

    }

    @Override
    public boolean handleBackPress() {
        // Back navigates through the page history first. Returning false lets the host handle back
        // once there is no history left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    protected abstract void initViews(View view);

    protected abstract int getContentLayoutId();

    private class MyWebViewClient extends DefaultWebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            onPageLoaded(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Web links load in the same view. Every branch returns true except the tel: fallback,
            // so the WebView never navigates on its own.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
            } else if (url.startsWith("tel:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    return super.shouldOverrideUrlLoading(view, url);
                }
            } else if (url.startsWith("terminus:")) {
                Uri uri = Uri.parse(url);
                Bundle bundle = new Bundle();
                if (uri.isHierarchical()) {
                    for (String key : uri.getQueryParameterNames()) {
                        bundle.putString(key, uri.getQueryParameter(key));
                    }
                }
                bundle.putBoolean("custom_scheme", true);
                String host = uri.getHost();
                String query = uri.getQuery();
                UriBuilder builder = UriBuilder.fromUri(UriUtils.buildTerminusUri(host));
                builder.appendQuery(query);

                uri = builder.build();

                // The launcher class is looked up by name and its static handleUri is called
                // reflectively, so this library needs no compile-time link to it. Any failure,
                // including the class being absent, is only logged.
                try {
                    Class<?> clazz = Class.forName("com.dorsario.police.launcher.LauncherActivity");
                    Method openURLInner = clazz.getMethod("handleUri", new Class[]{Uri.class, Bundle.class, Intent.class, Activity.class});
                    openURLInner.setAccessible(true);
                    openURLInner.invoke(null, uri, bundle, BaseWebViewFragment.this.getActivity().getIntent(), BaseWebViewFragment.this.getActivity());
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else {
                // Any other scheme is offered to other apps. If no app can handle it, the
                // exception is logged and the link is dropped.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            return true;
        }
    }
}
