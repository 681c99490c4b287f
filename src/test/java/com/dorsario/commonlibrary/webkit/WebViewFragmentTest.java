package com.dorsario.commonlibrary.webkit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dorsario.commonlibrary.AppInitializer;
import com.dorsario.commonlibrary.R;
import com.dorsario.component.base.TitleBarFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    @Test
    public void startOpensATitledPageThatLoadsTheUrl() {
        Application app = RuntimeEnvironment.getApplication();
        AppInitializer.initialize(app);
        WebViewFragment.start("http://127.0.0.1:1/news/1.html", app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TitleBarFragmentActivity.class.getName(), intent.getComponent().getClassName());

        TitleBarFragmentActivity activity = Robolectric.buildActivity(TitleBarFragmentActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        CommonWebView webView = activity.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:1/news/1.html", shadowOf(webView).getLastLoadedUrl());
    }
}
