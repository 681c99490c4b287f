/*
 * Checks what the app does around its start under Robolectric, against a StandInServer started
 * once per class with its URL in ServerAddress.PROPERTY. It covers a saved token the server
 * refuses at SDK start-up, the launcher countdown and every drawer item of MainActivity, signed
 * out and signed in. It also covers the report banner with the double back press, and resending a
 * logout that failed offline once connectivity returns. Helpers find the fragment shown in the
 * main frame and click drawer rows after letting the RecyclerView lay out. They read which
 * fragment a started host activity would show from its extra.fragcls extra. Waits drain the main
 * looper against a wall-clock deadline.
 */
package com.dorsario.police;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dorsario.baselib.network.ServerAddress;
import com.dorsario.commonlibrary.data.AppPrefs;
import com.dorsario.commonlibrary.entity.User;
import com.dorsario.commonlibrary.network.RetrofitClient;
import com.dorsario.commonlibrary.network.api.UserService;
import com.dorsario.commonlibrary.session.SessionHelper;
import com.dorsario.component.base.CommonFragmentActivity;
import com.dorsario.component.base.TitleBarFragmentActivity;
import com.dorsario.police.Login.LoginFragment;
import com.dorsario.police.car.MoveCarFragment;
import com.dorsario.police.clue.TslClueReportFragment;
import com.dorsario.police.home.MainActivity;
import com.dorsario.police.home.SlipperyFragment;
import com.dorsario.police.launcher.WelcomeActivity;
import com.dorsario.police.location.VisualAlarmFragment;
import com.dorsario.police.mayor.DevelopmentFragment;
import com.dorsario.police.mayor.MayorMailboxFragment;
import com.dorsario.police.news.NewsListFragment;
import com.dorsario.police.user.UserCenterFragment;
import com.dorsario.police.user.UserSettingFragment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The start as a user meets it: the application's start, the launcher screen, the drawer of the
 * main screen, and the network receiver, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static StandInServer server;

    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        System.setProperty(ServerAddress.PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(ServerAddress.PROPERTY);
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aUserWhoseTokenTheServerRefusesIsLoggedOutAtStart() {
        // the registration broadcast of the first start is taken while logged out
        shadowOf(Looper.getMainLooper()).idle();
        // The saved token is one the server never issued, so the start-up check must refuse it.
        AppPrefs.saveUser(app, user("u-start-1", "token-the-server-never-gave"));
        ((PoliceApplication) app).initSdks(app);
        // Starting the SDKs by hand triggers the check; the wait sees the session end and the
        // kick-out flag set.
        await(() -> !SessionHelper.isLoggedIn(app));
        assertTrue(AppPrefs.isKickOutShown(app));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Opening MainActivity shows the log-in-again message once and clears the flag, so it is
        // not shown again.
        assertEquals(app.getString(R.string.log_in_again),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(com.dorsario.component.R.id.message)).getText().toString());
        assertFalse(AppPrefs.isKickOutShown(app));
    }

    @Test
    public void theLauncherCountsDownThenOpensTheMainScreenAndATapSkips() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView skip = welcome.findViewById(R.id.tv_time_down);
        // The skip label shows the seconds left on a second line; the test waits for 2s, then for
        // the activity to finish and start MainActivity.
        await(() -> skip.getText().toString().equals("跳过\n2s"));
        await(welcome::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        WelcomeActivity tapped = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        tapped.findViewById(R.id.tv_time_down).performClick();
        // A tap finishes the launcher at once, without waiting out the countdown.
        assertTrue(tapped.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachDrawerItemOpensItsScreenOrTheLogin() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(VisualAlarmFragment.class, shown(main));
        SlipperyFragment drawer = (SlipperyFragment) main.getSupportFragmentManager().findFragmentById(R.id.start_container);
        RecyclerView items = drawer.getView().findViewById(R.id.recycler_table);

        // Signed out, item 1 swaps the fragment in the main frame and starts nothing, items 2 and
        // 3 send to the login screen, item 4 opens settings, and item 0 brings the first fragment
        // back.
        assertNull(click(main, items, 1));
        assertEquals(TslClueReportFragment.class, shown(main));
        assertEquals(LoginFragment.class, host(click(main, items, 2), TitleBarFragmentActivity.class));
        assertEquals(LoginFragment.class, host(click(main, items, 3), TitleBarFragmentActivity.class));
        assertEquals(UserSettingFragment.class, host(click(main, items, 4), CommonFragmentActivity.class));
        assertNull(click(main, items, 0));
        assertEquals(VisualAlarmFragment.class, shown(main));
        drawer.getView().findViewById(R.id.iv_header).performClick();
        // The drawer's header opens the login screen while signed out.
        assertEquals(LoginFragment.class, host(shadowOf(drawer.getActivity()).getNextStartedActivity(), TitleBarFragmentActivity.class));

        AppPrefs.saveUser(app, user("u-start-2", "t"));
        // After a user is saved and tv_show is clicked, the drawer must list nine items.
        drawer.getView().findViewById(R.id.tv_show).performClick();
        relayout(main);
        assertEquals(9, items.getAdapter().getItemCount());
        // Signed in, item 2 switches the main frame, 3 and 4 open news and the mailbox, and 5 to 8
        // all open the same fragment.
        assertNull(click(main, items, 2));
        assertEquals(MoveCarFragment.class, shown(main));
        assertEquals(NewsListFragment.class, host(click(main, items, 3), TitleBarFragmentActivity.class));
        assertEquals(MayorMailboxFragment.class, host(click(main, items, 4), TitleBarFragmentActivity.class));
        for (int i = 5; i < 9; i++) {
            assertEquals(DevelopmentFragment.class, host(click(main, items, i), TitleBarFragmentActivity.class));
        }
        drawer.getView().findViewById(R.id.iv_header).performClick();
        // Signed in, the header opens the user centre instead of the login screen.
        assertEquals(UserCenterFragment.class, host(shadowOf(main).getNextStartedActivity(), TitleBarFragmentActivity.class));
    }

    @Test
    public void theMainScreenShowsTheReportBannerAndLeavesOnADoubleBackPress() throws Exception {
        Map<String, Object> report = new HashMap<>();
        report.put("Title", "警情通报：谨防电信诈骗");
        // Seeds a report record on the server so the banner has a title to fetch.
        server.add("report", report);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView banner = main.findViewById(R.id.tv_broadcast);
        await(() -> banner.getText().toString().equals("警情通报：谨防电信诈骗"));

        main.onBackPressed();
        // The clock moves 900 ms after the first press, which shows the exit toast; the second
        // press then does not finish, and the third, with no time passing, completes the double
        // press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals("双击返回键退出", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aLogoutThatFailedOfflineIsSentAgainWhenTheNetworkReturns() throws Exception {
        User user = register("13900000701");
        // The pending logout is stored as the user ID, a colon, then the token.
        AppPrefs.setLogoutToken(app, user.getUserId() + ":" + user.getUserToken());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no active network the broadcast leaves the pending logout in place.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppPrefs.getLogoutToken(app).isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Once the network is back the logout is sent and the stored token cleared, after which
        // the server refuses that token.
        await(() -> AppPrefs.getLogoutToken(app).isEmpty());
        UserService users = RetrofitClient.getInstance().createService(UserService.class);
        assertFalse(users.checkToken(user.getUserToken(), "r").blockingFirst().isSuccess());
    }

    private static User user(String id, String token) {
        User user = new User();
        user.setUserId(id);
        user.setUserToken(token);
        return user;
    }

    /**
     * A new account on the stand-in, signed up with the code it texts.
     */
    private User register(String phone) throws Exception {
        UserService users = RetrofitClient.getInstance().createService(UserService.class);
        users.requestPasswordValidCode(phone, 100).blockingFirst();
        users.checkValidCode(phone, server.smsCode(phone), 100).blockingFirst();
        // The password goes to the server exactly as given, without hashing.
        return users.register(phone, "abc123", JPushInterface.getRegistrationID(app)).blockingFirst().data;
    }

    /**
     * Answers the class of the first fragment in frame_container that is not hidden, or null if
     * there is none.
     */
    private static Class<?> shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.frame_container && !fragment.isHidden()) {
                return fragment.getClass();
            }
        }
        return null;
    }

    /**
     * Clicks the drawer item at the position; answers the activity it started, if any.
     */
    private static Intent click(MainActivity main, RecyclerView items, int position) {
        // The RecyclerView must be laid out first; otherwise findViewHolderForAdapterPosition
        // answers null and the click throws.
        relayout(main);
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Removes and answers the next started activity, which is null when the item only switched
        // the main frame.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void relayout(MainActivity main) {
        // Advances the main looper's clock by 100 ms so pending layout and delayed work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Class<?> host(Intent intent, Class<?> activity) {
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        // Checks the host activity, then answers the fragment class carried under extra.fragcls
        // without launching the host.
        return (Class<?>) intent.getSerializableExtra("extra.fragcls");
    }

    private static void await(BooleanSupplier condition) {
        // Gives the condition eight seconds of wall-clock time; it is checked before each drain,
        // and the test fails with timed out once the deadline passes.
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
