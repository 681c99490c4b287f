/*
 * Invisible entry activity that takes a URI from its intent, dispatches it, and then always
 * finishes itself at the end of onCreate. With action extra 1 it routes the URI path directly.
 * Otherwise, if this activity is the task root, it passes the URI to MainActivity through setData.
 * If not, it copies the query parameters into a bundle and calls handleUri. handleUri chooses by
 * scheme: terminus URIs go to routeUri, http-type URIs open a web view, and anything else with a
 * bundle shows the QR result text in a dialog.
 */
package com.dorsario.police.launcher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorsario.commonlibrary.entity.PoliceReport;
import com.dorsario.commonlibrary.util.UrlUtils;
import com.dorsario.commonlibrary.webkit.WebViewFragment;
import com.dorsario.component.base.BaseActivity;
import com.dorsario.component.base.BaseFragment;
import com.dorsario.component.base.BaseFragmentActivity;
import com.dorsario.component.dialog.CommonDialog;
import com.dorsario.police.R;
import com.dorsario.police.clue.TslClueListFragment;
import com.dorsario.police.home.MainActivity;
import com.dorsario.police.track.TrackListFragment;

public class LauncherActivity extends AppCompatActivity {

    /**
     * Public entry point, so other screens can reuse it. The three branches are else-ifs, so each
     * URI takes at most one action.
     */
    public static void handleUri(Uri uri, Bundle bundle, Intent intent, Activity activity) {

        String scheme = uri.getScheme();
        if ("terminus".equals(scheme)) {
            // When routeUri returns false (for example /system/message or /news/push), nothing
            // more happens, because the remaining branches are never reached for a terminus URI.
            if (routeUri(uri, bundle, intent, activity)) {
                return;
            }
        } else if (UrlUtils.isHttpScheme(scheme)) {
            WebViewFragment.start(uri.toString(), activity);
            return;
        } else if (bundle != null && !bundle.getBoolean("custom_scheme")) {
            String qrCodeResult = bundle.getString("extra.qrcode_result");
            CommonDialog dialog = new CommonDialog(activity);
            View contentView = LayoutInflater.from(activity).inflate(R.layout.qrcode_dialog_layout, null);
            ((TextView) contentView.findViewById(R.id.qrcode_content)).setText(qrCodeResult);
            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    /**
     * Returns true only for the clue, police and custom_scheme paths; the other cases do their
     * work and still return false.
     */
    private static boolean routeUri(Uri uri, Bundle bundle, Intent intent, Activity activity) {

        boolean bFinished = false;
        String path = uri.getPath();
        for (String param : uri.getQueryParameterNames()) {
            // Each parameter is copied into three static maps, so the values outlive this call and
            // can be read by later base-class screens. With a repeated parameter name,
            // getQueryParameter yields only the first value, so duplicates collapse to one entry.
            BaseFragment.sharedParams.put(param, uri.getQueryParameter(param));
            BaseActivity.activityParams.put(param, uri.getQueryParameter(param));
            BaseFragmentActivity.fragmentActivityParams.put(param, uri.getQueryParameter(param));
        }
        switch (path) {
            case "/clue/state":
                TslClueListFragment.start(activity);
                bFinished = true;
                break;
            case "/police/state":
                TrackListFragment.start(activity);
                bFinished = true;
                break;
            case "/system/message":
                break;
            case "/news/push":
                // The news item comes from the intent's parcelable extra, not from the URI, so a
                // bare /news/push link without that extra opens nothing.
                PoliceReport newsBean = intent.getParcelableExtra("extra.news_bean");
                if (newsBean != null) {
                    WebViewFragment.start(newsBean.getDetailUrl(), activity);
                }
                break;
            case "custom_scheme":
                bFinished = true;
                break;
        }
        return bFinished;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Theme_NoDisplay shows no UI, and Android requires such an activity to finish before
        // onResume completes; the unconditional finish() below does this.
        setTheme(android.R.style.Theme_NoDisplay);
        Uri uri = getIntent().getData();
        // Action 1 skips the task-root check and handleUri, routing the path straight away with
        // the bundle passed in by the launcher.
        if (getIntent().getIntExtra("extra.action", -1) == 1) {
            routeUri(uri, getIntent().getBundleExtra("extra.launcher_bundle"), getIntent(), LauncherActivity.this);
        } else if (uri != null) {
            // When this is the task root, no other screens of the app are in the task, so
            // MainActivity is started to carry the URI instead of routing over nothing.
            if (isTaskRoot()) {
                Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
                intent.setData(uri);
                startActivity(intent);
            } else {
                Bundle extraBundle = new Bundle();
                // The bundle holds only query parameters, so custom_scheme and extra.qrcode_result
                // can come only from the URI's own query.
                for (String key : uri.getQueryParameterNames()) {
                    extraBundle.putString(key, uri.getQueryParameter(key));
                }
                handleUri(uri, extraBundle, getIntent(), LauncherActivity.this);
            }
        }
        // Runs on every path, including a null URI, so this activity never stays in the back
        // stack.
        finish();
    }
}
