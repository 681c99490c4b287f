/*
 * Hosts the main screen: a content container whose fragment is swapped by drawer-menu events, and
 * a start-side drawer holding SlipperyFragment. onCreate subscribes to login, home-launch,
 * app-state and login-success events before it handles the launch intent, so deep links and login
 * requests go through handleIntent both at creation and in onNewIntent. A police report header is
 * fetched after login, and on resume when the last successful fetch is over 30 minutes old. The
 * result is cached in policeReport and a NewsMarker is posted. Back presses are timed with a
 * delayed handler message so that exiting needs a quick double press.
 */
package com.dorsario.police.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorsario.baselib.bus.AppStateEvent;
import com.dorsario.baselib.event.EventBus;
import com.dorsario.baselib.log.DebugLog;
import com.dorsario.baselib.reporter.EventNames;
import com.dorsario.baselib.reporter.TSLAnalyticsManager;
import com.dorsario.baselib.util.AppInfoUtils;
import com.dorsario.baselib.util.WeakHandler;
import com.dorsario.commonlibrary.entity.PoliceReport;
import com.dorsario.commonlibrary.event.DefaultPriority;
import com.dorsario.commonlibrary.network.RetrofitClient;
import com.dorsario.commonlibrary.network.api.ReportService;
import com.dorsario.commonlibrary.data.AppPrefs;
import com.dorsario.commonlibrary.util.SettingsHelper;
import com.dorsario.component.base.AppFragmentActivity;
import com.dorsario.component.dialog.CommonDialog;
import com.dorsario.component.dialog.LoadingDialog;
import com.dorsario.police.Login.LoginFragment;
import com.dorsario.police.R;
import com.dorsario.police.event.LoginEvent;
import com.dorsario.police.home.event.HomeLaunchEvent;
import com.dorsario.police.jpush.TerminusKeyReceiver;
import com.dorsario.police.launcher.LauncherActivity;
import com.dorsario.police.location.VisualAlarmFragment;
import com.dorsario.police.news.NewsMarker;

import java.lang.reflect.Field;
import java.util.LinkedList;

public class MainActivity extends AppFragmentActivity implements DrawerLayout.DrawerListener, WeakHandler.MessageHandler {
    private DrawerLayout drawerLayout;
    /**
     * Timestamps of recent back presses; it never holds more than two, because onBackPressed
     * clears it when the second arrives and handleMessage clears it after the 800 ms timeout.
     */
    private LinkedList<Long> backPressTimes = new LinkedList<>();
    /**
     * Fragment now visible in frame_container; switchFragment hides it before showing the next, so
     * it must be non-null from onCreate on.
     */
    private Fragment currentFragment;
    /**
     * Time of the last successful report fetch in ms; starting at 0 makes the first onResume
     * fetch, since now minus 0 exceeds 30 minutes.
     */
    private long lastRefreshTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any back press can post to it; this activity is passed as the
        // MessageHandler whose handleMessage receives the timeout message.
        handler = new WeakHandler(this);
        subscribe(DefaultPriority.class, this::onLoginResult);
        subscribe(HomeLaunchEvent.class, this::onHomeLaunchEvent);
        subscribe(AppStateEvent.class, this::onAppStateChanged);
        subscribe(LoginEvent.class, this::onLoginEvent);
        // Handled here as well as in onNewIntent, so a login action or deep link in the launch
        // intent is processed on first creation.
        handleIntent(getIntent());
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        currentFragment = Fragment.instantiate(this, VisualAlarmFragment.class.getName());
        // The tag is the simple class name, the same key switchFragment passes to
        // findFragmentByTag, so this instance is reused rather than added again.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, currentFragment, VisualAlarmFragment.class.getSimpleName()).commit();
        Fragment slipperyFragment = Fragment.instantiate(this, SlipperyFragment.class.getName());
        getSupportFragmentManager().beginTransaction().replace(R.id.start_container, slipperyFragment, SlipperyFragment.class.getSimpleName()).commit();
        drawerLayout.addDrawerListener(this);
        // 0.3 is not above 1, so it is read as a screen fraction: on a 1080 px wide screen,
        // (int)(1080 * 0.3 + 0.5) = 324 px.
        setDrawerMargin(0.3f);
    }

    private void onLoginEvent(LoginEvent tip) {
        this.fetchPoliceReport();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 30 * 60 * 1000 = 1,800,000 ms, so a fetch happens when the cached report is over 30
        // minutes old or was never fetched.
        if (System.currentTimeMillis() - lastRefreshTime > 30 * 60 * 1000) {
            this.fetchPoliceReport();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    private void handleIntent(Intent intent) {
        // A login action starts login with request code 111, which onActivityResult answers on
        // RESULT_OK by switching to VisualAlarmFragment.
        if ("action.login".equals(intent.getAction())) {
            LoginFragment.start(this, 111);
        } else {
            Uri uri = intent.getData();
            if (uri != null) {
                Bundle bundle = intent.getParcelableExtra("params");
                LauncherActivity.handleUri(uri, bundle, intent, this);
            }
            if (AppPrefs.isKickOutShown(this)) {
                TerminusKeyReceiver.showLoginAgainDialog(this);
            }
        }
    }

    /**
     * Shows the given fragment class in frame_container. It reuses an instance found by
     * simple-name tag or adds a new one, and hides the current fragment instead of removing it, so
     * that fragment keeps its state. Null or the class already shown is ignored.
     */
    public void switchFragment(Class<? extends Fragment> clazz) {
        if (clazz == null || clazz == currentFragment.getClass()) {
            return;
        }
        Fragment theTarget = getSupportFragmentManager().findFragmentByTag(clazz.getSimpleName());
        if (theTarget == null) {
            theTarget = Fragment.instantiate(this, clazz.getName());
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_slide_left_in, R.anim.anim_slide_right_out)
                    .add(R.id.frame_container, theTarget, clazz.getSimpleName())
                    .hide(currentFragment)
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_slide_left_in, R.anim.anim_slide_right_out)
                    .show(theTarget)
                    .hide(currentFragment)
                    .commit();
        }
        currentFragment = theTarget;
    }

    public void onLoginResult(DefaultPriority result) {
        int reqCode = result.getPriority();
        // A priority of -1 starts login without a request code; any other value is passed on as
        // the request code.
        if (reqCode == -1) {
            LoginFragment.start(this);
        } else {
            LoginFragment.start(this, reqCode);
        }
    }

    private void onHomeLaunchEvent(HomeLaunchEvent tip) {
        // Both branches close the drawer without animation; only a not-launched event also
        // switches content, to its item's click link.
        if (tip.isLaunched()) {
            drawerLayout.closeDrawer(Gravity.START, false);
        } else {
            drawerLayout.closeDrawer(Gravity.START, false);
            final Class<? extends Fragment> link = tip.getItem().getClickLink();
            switchFragment(link);
        }
    }

    // Values up to 1 are a fraction of the screen width, larger values are dp;
    // the drawer's private minimum margin is overwritten via reflection.
    private void setDrawerMargin(float margin) {
        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int x;
            // Example: 0.3 on a 1080 px screen gives 324 px, while 300 (dp) at density 3.0 gives
            // (int)(3.0 * 300 + 0.5) = 900 px.
            if (margin <= 1) {
                x = (int) (dm.widthPixels * margin + 0.5f);
            } else {
                x = (int) (dm.density * margin + 0.5f);
            }
            // The margin is written only when it exceeds 64 dp in pixels (192 px at density 3.0);
            // smaller values leave the drawer's own minimum in place.
            if (x > 64 * dm.density) {
                Field field = drawerLayout.getClass().getDeclaredField("mMinDrawerMargin");
                field.setAccessible(true);
                field.setInt(drawerLayout, x);
            }
        } catch (Exception e) {
            // A failed reflective write is only printed, and the drawer keeps its default margin.
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void onAppStateChanged(AppStateEvent tip) {
        // State 0 reports entering the foreground and state 1 entering the background; any other
        // state is only logged.
        if (tip.state == 0) {
            if (AppPrefs.isKickOutShown(this)) {
                Activity activity = AppInfoUtils.getCurrentActivity();
                // Falls back to this activity when no current activity is known.
                TerminusKeyReceiver.showLoginAgainDialog(activity == null ? this : activity);
            }
            TSLAnalyticsManager.getInstance(this).report(EventNames.enterForeground, null,
                    TSLAnalyticsManager.AnalyticsManagerOptions.AnalyticsManagerForce);
        } else if (tip.state == 1) {
            TSLAnalyticsManager.getInstance(this).report(EventNames.enterBackground, null,
                    TSLAnalyticsManager.AnalyticsManagerOptions.AnalyticsManagerForce);
        }
        DebugLog.logDebug("MainActivity", tip.getDescription());
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    // Exits only when back is pressed twice within 800 ms.
    @Override
    public void onBackPressed() {
        // Trace: a press at t=0 queues the 800 ms timeout. A second press at t=500 brings the size
        // to 2, and 500 <= 800, so the pending timeout is removed and normal back handling runs.
        // The list is cleared in either case.
        backPressTimes.addLast(System.currentTimeMillis());
        if (backPressTimes.size() == 2) {
            if (backPressTimes.getLast() - backPressTimes.getFirst() <= 800) {
                handler.removeCallbacksAndMessages(null);
                super.onBackPressed();
            }
            backPressTimes.clear();
        } else {
            // If no second press comes within 800 ms, handleMessage clears the list and shows the
            // hint, so the next press starts a fresh pair.
            handler.sendMessageDelayed(Message.obtain(), 800);
        }
    }

    private Handler handler;

    @Override
    public void handleMessage(Message msg) {
        backPressTimes.clear();
        LoadingDialog.show("双击返回键退出", this);
    }

    /**
     * Last report received by fetchPoliceReport; null until the first successful fetch.
     */
    private PoliceReport policeReport;

    private void fetchPoliceReport() {
        // On success it caches the response, restarts the 30-minute clock used by onResume, and
        // posts a NewsMarker so listeners can read getPoliceReport. Errors are only printed and
        // leave lastRefreshTime unchanged, so onResume keeps retrying while the cache is stale.
        subscribe(RetrofitClient.getInstance().createService(ReportService.class).getReportHead(""), (response) -> {
            this.policeReport = response;
            this.lastRefreshTime = System.currentTimeMillis();
            EventBus.getInstance().post(new NewsMarker());
        }, ThrowableExtension::printStackTrace);
    }

    public PoliceReport getPoliceReport() {
        return policeReport;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 100, a denied fine-location entry opens a dialog that offers the
        // settings screen; the inner break stops at the first match, so at most one dialog
        // appears.
        switch (requestCode) {
            case 100:
                for (int i = 0; i < permissions.length; i++) {
                    if (TextUtils.equals(permissions[i], Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        CommonDialog dialog = new CommonDialog(this);
                        dialog.setTitle(R.string.alert);
                        dialog.setMessage("拒绝定位功能将会影响程序的正常使用，是否立即打开？");
                        dialog.setOkButton(R.string.ok, v -> SettingsHelper.openSettings(MainActivity.this));
                        dialog.setCancelButton(R.string.cancel, v -> dialog.dismiss());
                        dialog.show();
                        break;
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 111 is the login request code used by handleIntent.
                case 111:
                    switchFragment(VisualAlarmFragment.class);
                    break;
            }
        }
    }
}
