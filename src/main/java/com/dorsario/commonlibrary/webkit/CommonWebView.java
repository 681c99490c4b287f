/*
 * A WebView that turns on scripting, zoom, storage and caching at construction, and tracks two
 * pieces of UI state driven by DefaultWebViewClient: an error view and a loading indicator. Both
 * are views that can be attached and detached at any time. Requests made while one is missing are
 * remembered in errorPending and loading, and setErrorView and setLoading replay them. Scroll and
 * clamped over-scroll events are forwarded to a ScrollCallback. destroy may be called more than
 * once.
 */
package com.dorsario.commonlibrary.webkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorsario.baselib.util.AppInfoUtils;
import com.dorsario.baselib.util.FileUtils;
import com.dorsario.component.anim.ScrollCallback;
import com.dorsario.component.anim.StateCallback;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CommonWebView extends WebView {

    private int sessionId = -1;
    private boolean destroyed = false;
    private ScrollCallback scrollListener;
    private StateCallback loadingListener;
    private View errorView;
    private boolean errorPending;
    private boolean errorShown;
    private boolean loading;
    private int overScrollX;
    private int overScrollY;

    /**
     * Runs 500 ms after hideErrorView. errorShown stays true until then, so repeated hide calls
     * post this runnable only once.
     */
    private Runnable hideErrorRunnable = new Runnable() {
        @Override
        public void run() {
            errorView.setVisibility(GONE);
            errorShown = false;
        }
    };

    public CommonWebView(Context context) {
        super(context);
        setup(context);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setup(Context context) {
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // The platform user agent is kept, and the app's suffix is appended after a space.
        settings.setUserAgentString(settings.getUserAgentString() + " " + AppInfoUtils.getUserAgentSuffix(context));
        // These setters are called by name, so any that the running WebSettings lacks are skipped
        // instead of failing setup.
        invokeBooleanSetting(settings, "setDisplayZoomControls", false);
        invokeBooleanSetting(settings, "setDomStorageEnabled", true);
        invokeBooleanSetting(settings, "setDatabaseEnabled", true);
        String path = context.getFilesDir().getPath() + context.getPackageName() + "/databases/";
        invokeStringSetting(settings, "setDatabasePath", path);
        // The app cache lives in this view's own cache directory, taken from getCacheDir.
        invokeStringSetting(settings, "setAppCachePath", this.getCacheDir().getAbsolutePath());
        invokeBooleanSetting(settings, "setAppCacheEnabled", true);
        invokeBooleanSetting(settings, "setAllowFileAccess", true);
        invokeBooleanSetting(settings, "setGeolocationEnabled", true);
        invokeStringSetting(settings, "setGeolocationDatabasePath", path);

    }

    // Calls a WebSettings setter by name, ignoring any failure.
    private void invokeBooleanSetting(WebSettings settings, String name,
                                      boolean value) {
        // getMethod finds only public methods that take a single boolean parameter, so a wrong
        // name or parameter type is silently skipped.
        try {
            Method method = settings.getClass().getMethod(name,
                    boolean.class);
            method.invoke(settings, value);
        } catch (NoSuchMethodException e) {

        } catch (IllegalAccessException e) {

        } catch (InvocationTargetException e) {

        } catch (Exception e) {

        }
    }

    private void invokeStringSetting(WebSettings settings, String name,
                                     String value) {
        try {
            Method method = settings.getClass().getMethod(name,
                    String.class);
            method.invoke(settings, value);
        } catch (NoSuchMethodException e) {

        } catch (IllegalAccessException e) {

        } catch (InvocationTargetException e) {

        } catch (Exception e) {

        }
    }

    /**
     * Looks up a public no-argument method on WebView and calls it on this view; invoke still
     * dispatches to any override. Failures are ignored.
     */
    private void invokeWebViewMethod(String name) {
        try {
            Method method = WebView.class
                    .getMethod(name);
            method.invoke(this);
        } catch (NoSuchMethodException e) {

        } catch (IllegalAccessException e) {

        } catch (InvocationTargetException e) {

        } catch (Exception e) {

        }
    }

    public void resumeWebView() {
        invokeWebViewMethod("onResume");
    }

    public void pauseWebView() {
        invokeWebViewMethod("onPause");
    }

    public File getCacheDir() {
        return FileUtils.getCacheDir(getContext(), "webview");
    }

    public void reloadPage() {
        this.reload();
    }

    public View getErrorView() {
        return errorView;
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
        // A show requested while no error view was attached is replayed now; otherwise the newly
        // attached view starts hidden.
        if (errorPending) {
            showErrorView();
        } else if (this.errorView != null) {
            this.errorView.setVisibility(View.GONE);
        }
    }

    public boolean isErrorViewVisible() {
        return errorView != null
                && errorView.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the error view, or marks it to be shown once one is set.
     */
    public void showErrorView() {
        // The flag is set even when a view is present, so a later setErrorView with a replacement
        // view shows the error too. Any queued delayed hide is cancelled so it cannot undo this
        // show.
        errorPending = true;
        if (errorView != null) {
            cancelErrorHide();
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the error view after a short delay.
     */
    public void hideErrorView() {
        errorPending = false;
        // A hide is scheduled only if the view is showing and no hide is already queued.
        // errorPending is cleared at once, so a view attached in the meantime starts hidden.
        if (errorView != null && errorView.getVisibility() == View.VISIBLE && !errorShown) {
            errorShown = true;
            errorView.postDelayed(hideErrorRunnable, 500);
        }
    }

    public void setOnScrollChangedListener(ScrollCallback l) {
        scrollListener = l;
    }

    public void showLoading() {
        if (loadingListener != null) {
            loadingListener.onOpen();
        }
        loading = true;
    }

    public void hideLoading() {
        if (loadingListener != null) {
            loadingListener.onClose();
        }
        loading = false;
    }

    /**
     * A newly attached indicator catches up with the current state: it gets onOpen if a page is
     * loading, otherwise onReset to clear it.
     */
    public void setLoading(StateCallback callback) {
        loadingListener = callback;
        if (loadingListener != null) {
            if (loading) {
                loadingListener.onOpen();
            } else {
                loadingListener.onReset();
            }
        }
    }

    private void cancelErrorHide() {
        if (errorView != null) {
            errorView.removeCallbacks(hideErrorRunnable);
            errorShown = false;
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                int maxOverScrollY, boolean isTouchEvent) {
        // The requested deltas are kept because onOverScrolled receives only the resulting
        // position and the clamp flags.
        this.overScrollX = deltaX;
        this.overScrollY = deltaY;
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
                                  boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Fires only when a scroll hits an edge. For example, a fling past the top with deltaY -40
        // reports -40 with clampedY true.
        if (scrollListener != null && (clampedX || clampedY)) {
            scrollListener.onFlingChanged(this, overScrollX, overScrollY, clampedX, clampedY);
        }
    }

    @Override
    public void destroy() {
        // The flag makes later destroy calls do nothing, since both onViewCreated and onDestroy
        // may destroy the same view. The clients are cleared first, because they cast the view and
        // drive its error view and indicator.
        if (!destroyed) {
            cancelErrorHide();
            setWebViewClient(null);
            setWebChromeClient(null);
            super.destroy();
            destroyed = true;
        }
    }
}
