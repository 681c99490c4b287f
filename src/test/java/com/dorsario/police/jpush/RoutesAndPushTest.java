package com.dorsario.police.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.dorsario.baselib.event.EventBus;
import com.dorsario.baselib.network.ServerAddress;
import com.dorsario.commonlibrary.data.AppPrefs;
import com.dorsario.commonlibrary.entity.User;
import com.dorsario.commonlibrary.session.SessionHelper;
import com.dorsario.commonlibrary.util.UriUtils;
import com.dorsario.commonlibrary.webkit.WebViewFragment;
import com.dorsario.component.base.TitleBarFragmentActivity;
import com.dorsario.police.Login.LoginFragment;
import com.dorsario.police.R;
import com.dorsario.police.clue.TslClueListFragment;
import com.dorsario.police.event.ConnectionChangeEvent;
import com.dorsario.police.home.MainActivity;
import com.dorsario.police.launcher.LauncherActivity;
import com.dorsario.police.track.TrackListFragment;

import io.reactivex.observers.TestObserver;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * The deep links LauncherActivity routes and what each push code of TerminusKeyReceiver does.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutesAndPushTest {

    /**
     * Shared by every test of the class; made once in startServer and stopped in stopServer.
     */
    private static StandInServer server;

    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started before the property is set, because the url is only known once the server is up.
        server = StandInServer.start();
        System.setProperty(ServerAddress.PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before the server stops, so no later test class still finds the url of a server
        // that is gone.
        System.clearProperty(ServerAddress.PROPERTY);
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both permissions are granted in advance, so code under test finds them already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Runs whatever application startup posted to the main looper, so each test begins with an
        // empty queue.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachLinkOpensItsScreenWhileTheAppRuns() {
        // "/clue/state" leads to the clue list and "/police/state" to the track list.
        assertEquals(TslClueListFragment.class, fragment(route(UriUtils.buildTerminusUri("/clue/state"))));
        assertEquals(TrackListFragment.class, fragment(route(UriUtils.buildTerminusUri("/police/state"))));
        // A plain https link opens the web screen, and the url is passed on unchanged in
        // "extra.url".
        Intent web = route(Uri.parse("https://example.org/notice?id=7"));
        assertEquals(WebViewFragment.class, fragment(web));
        assertEquals("https://example.org/notice?id=7", web.getStringExtra("extra.url"));

        // A scan link starts no activity, so route returns null; the launcher instead shows the
        // qrcode_result query value, "ABC-123", in a dialog.
        assertNull(route(Uri.parse("scan://result?extra.qrcode_result=ABC-123")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("ABC-123", ((TextView) dialog.findViewById(R.id.qrcode_content)).getText().toString());
    }

    @Test
    public void eachTappedPushOpensWhatItsCodeSays() {
        // Push code 10001 opens the track list, 10002 the clue list, and 10000 nothing at all, so
        // follow gets null.
        assertEquals(TrackListFragment.class, fragment(follow(tap("{\"NewSendType\":10001}"))));
        assertEquals(TslClueListFragment.class, fragment(follow(tap("{\"NewSendType\":10002}"))));
        assertNull(follow(tap("{\"NewSendType\":10000}")));
        Intent news = follow(tap("{\"NewSendType\":10004,\"Extras1\":\"{\\\"Title\\\":\\\"通报\\\",\\\"HUrl\\\":\\\"https://example.org/r/1\\\"}\"}"));
        assertEquals("https://example.org/r/1", news.getStringExtra("extra.url"));
        // Code 20000 takes its url from the top-level URL field instead.
        Intent link = follow(tap("{\"NewSendType\":20000,\"URL\":\"https://example.org/page?from=push\"}"));
        assertEquals("https://example.org/page?from=push", link.getStringExtra("extra.url"));
    }

    @Test
    public void aMessageIsShownAsANotificationWhoseTapOpensItsRoute() {
        // The message's TITLE and MESSAGE extras are joined as "title:message" for the ticker,
        // while the EXTRA payload decides where a tap leads.
        deliver(jpush("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"NewSendType\":10002}")
                .putExtra("cn.jpush.android.TITLE", "线索").putExtra("cn.jpush.android.MESSAGE", "您的线索已受理"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only one notification is expected in this test, so the first one is the message's.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("线索:您的线索已受理", notification.tickerText.toString());
        // The saved intent of the notification's PendingIntent is followed as a tap would be, and
        // it ends at the same clue list as code 10002 tapped directly.
        assertEquals(TslClueListFragment.class, fragment(follow(shadowOf(notification.contentIntent).getSavedIntent())));
    }

    @Test
    public void aKickOutPushLogsOutAndItsDialogLeadsToTheLogin() {
        // A saved user makes the session logged in before the kick-out arrives.
        logIn("stale");
        // setup() takes MainActivity through create, start and resume, so it is running when the
        // push arrives.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Code 10005 acts as soon as the notification is received, with no tap needed.
        deliver(jpush("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"NewSendType\":10005}"));
        assertFalse(SessionHelper.isLoggedIn(app));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.log_in_again),
                ((TextView) dialog.findViewById(com.dorsario.component.R.id.message)).getText().toString());
        // Pressing OK makes MainActivity start an intent with the action "action.login".
        dialog.findViewById(com.dorsario.component.R.id.btn_ok).performClick();
        Intent again = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("action.login", again.getAction());
        // That intent is given back to the running MainActivity as a new intent, and only then
        // does it open the login screen.
        main.newIntent(again);
        assertEquals(LoginFragment.class, fragment(shadowOf(main.get()).getNextStartedActivity()));
    }

    @Test
    public void aRegistrationChecksTheTokenAndAConnectionChangeIsPosted() {
        // Subscribed before the broadcast so the event posted on the shared EventBus is captured.
        TestObserver<ConnectionChangeEvent> changes = EventBus.getInstance().toObservable(ConnectionChangeEvent.class).test();
        deliver(new Intent("cn.jpush.android.intent.CONNECTION").putExtra("cn.jpush.android.CONNECTION_CHANGE", true));
        // Exactly one event is expected for one CONNECTION broadcast.
        changes.assertValueCount(1);

        logIn("a-token-the-server-never-gave");
        // The registration makes the receiver check the saved token. The logout comes
        // asynchronously, so await polls for it instead of asserting at once.
        deliver(new Intent("cn.jpush.android.intent.REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", "r-1"));
        await(() -> !SessionHelper.isLoggedIn(app));
    }

    /**
     * Stores a user with only an id and the given token as the current session.
     */
    private void logIn(String token) {
        User user = new User();
        user.setUserId("u-push-1");
        user.setUserToken(token);
        AppPrefs.saveUser(app, user);
    }

    /**
     * Every broadcast carries the payload JSON under cn.jpush.android.EXTRA and a fixed
     * notification id of 1.
     */
    private static Intent jpush(String action, String extra) {
        return new Intent(action).putExtra("cn.jpush.android.EXTRA", extra).putExtra("cn.jpush.android.NOTIFICATION_ID", 1);
    }

    /**
     * Hands the intent to the receiver the manifest declares for its action, as the system does.
     */
    private void deliver(Intent intent) {
        // Resolved from the manifest, so a missing or wrong intent filter fails here. get(0)
        // throws when no receiver matches.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(TerminusKeyReceiver.class.getName(), receivers.get(0).activityInfo.name);
        // onReceive is called directly on a new receiver rather than through sendBroadcast, so it
        // runs before this method returns.
        new TerminusKeyReceiver().onReceive(app, intent);
        // Runs anything onReceive posted to the main looper before the caller looks at the
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a push notification with the payload; answers the activity the receiver opened.
     */
    private Intent tap(String payload) {
        deliver(jpush("cn.jpush.android.intent.NOTIFICATION_OPENED", payload));
        // Null when the receiver started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Opens the link in LauncherActivity while the app runs (not the task's root); answers what it opened.
     */
    private static Intent route(Uri uri) {
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class).setData(uri));
        // Set before create() because the launcher makes its routing decision while it is being
        // created.
        shadowOf(launcher.get()).setIsTaskRoot(false);
        launcher.create();
        // The launcher always finishes after routing, whether or not it started anything.
        assertTrue(launcher.get().isFinishing());
        return shadowOf(launcher.get()).getNextStartedActivity();
    }

    /**
     * Starts the intent's activity, and MainActivity when that opens it, as a cold start would;
     * answers the screen opened last.
     */
    private static Intent follow(Intent intent) {
        // An intent naming LauncherActivity is run through the launcher again; any other intent is
        // run as MainActivity, whatever its component is.
        Class<? extends Activity> type = LauncherActivity.class.getName().equals(intent.getComponent().getClassName())
                ? LauncherActivity.class : MainActivity.class;
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        // The launcher only needs create. MainActivity is taken through to visible, so a start it
        // makes after create is also caught.
        Activity activity = type == LauncherActivity.class ? controller.get() : controller.start().postCreate(null).resume().visible().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Recursion goes on only while the launcher keeps starting something, so a push tap aimed
        // at the launcher is followed through to the screen it leads to. A null from either branch
        // means nothing was opened.
        return type == LauncherActivity.class && next != null ? follow(next) : next;
    }

    private static Class<?> fragment(Intent intent) {
        // Every route ends in TitleBarFragmentActivity, so the screen shown is known only by the
        // fragment class in "extra.fragcls". A null intent fails here with a NullPointerException.
        assertEquals(TitleBarFragmentActivity.class.getName(), intent.getComponent().getClassName());
        return (Class<?>) intent.getSerializableExtra("extra.fragcls");
    }

    private static void await(BooleanSupplier condition) {
        // Polls for up to 8000 ms, checking every 20 ms or so.
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            // Fails with "timed out" once the deadline has passed without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round idles the main looper so callbacks posted from other threads get to run
            // and can change the condition.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
