/*
 * Runs the list and detail screens against a StandInServer seeded once for the class, with a user
 * saved through AppPrefs before each test. Each screen is started the way the app starts it, then
 * next takes the last started Intent, builds it as a TitleBarFragmentActivity and returns its
 * fragment. Replies come back on other threads, so helpers such as rows and shown alternate short
 * real sleeps with main looper runs until the expected content appears, for at most 500 rounds.
 * Views are then read through text, visibleText and find.
 */
package com.dorsario.police;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsario.baselib.network.ServerAddress;
import com.dorsario.commonlibrary.data.AppPrefs;
import com.dorsario.commonlibrary.entity.User;
import com.dorsario.commonlibrary.fragment.PullToRefreshListFragment;
import com.dorsario.commonlibrary.network.RetrofitClient;
import com.dorsario.commonlibrary.webkit.WebViewFragment;
import com.dorsario.commonlibrary.annotation.BindActivity;
import com.dorsario.component.base.CommonFragmentActivity;
import com.dorsario.component.base.TitleBarFragmentActivity;
import com.dorsario.component.imagecroper.PreviewImageActivity;
import com.dorsario.component.imagecroper.PreviewVideoActivity;
import com.dorsario.component.imagepicker.model.ImageData;
import com.dorsario.component.views.CommonEmptyView;
import com.dorsario.police.car.MoveCarFragment;
import com.dorsario.police.clue.TslClueDetailFragment;
import com.dorsario.police.clue.TslClueListFragment;
import com.dorsario.police.home.MainActivity;
import com.dorsario.police.mayor.DevelopmentFragment;
import com.dorsario.police.mayor.MayorMailboxFragment;
import com.dorsario.police.news.NewsListFragment;
import com.dorsario.police.track.TrackDetailsFragment;
import com.dorsario.police.track.TrackListFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The user's alarms, clues and police reports as the lists and details show them, and the pages
 * the drawer opens, against the stand-in server with a user logged in as the app stores one.
 */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    /**
     * Status colours the rows must use: grey for a record with Status 0, shown as 暂未受理, and blue
     * for one updated to Status 1, shown as 受理中.
     */
    private static final int GREY = Color.parseColor("#ff999999");
    private static final int BLUE = Color.parseColor("#ff0987f9");

    private static StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        // Points the app's requests at this server through the property that ServerAddress names.
        System.setProperty(ServerAddress.PROPERTY, server.url());
        // Alarms and clues get the same four records, differing only in id field and prefix. -1
        // and -2 belong to u-lists-7, -3 belongs to another user and must not be listed, and -4,
        // with four photos, belongs to u-lists-10.
        for (String kind : new String[]{"alarm", "clue"}) {
            String id = kind.equals("alarm") ? "AlarmId" : "ClueId";
            server.add(kind, record(id, kind + "-1", "UserId", "u-lists-7", "Describe", "电动车被盗",
                    "Status", "0", "LdId", "LD1", "QueryId", "Q1", "CreateTime", "2018-03-01 09:00"));
            server.add(kind, record(id, kind + "-2", "UserId", "u-lists-7", "Describe", "路口两车相撞",
                    "Status", "0", "LdId", "LD2", "QueryId", "Q2", "CreateTime", "2018-03-02 10:00",
                    "Name", "张三", "Phone", "13800000000", "Location", "解放碑", "FileUrl", Arrays.asList(
                            record("Type", 1, "BigUrl", server.url() + "/f/a.jpg", "SmallUrl", server.url() + "/f/a_s.jpg"),
                            record("Type", 3, "BigUrl", server.url() + "/f/b.mp4", "SmallUrl", server.url() + "/f/b.jpg"))));
            server.add(kind, record(id, kind + "-3", "UserId", "u-lists-8", "Describe", "别人的", "Status", "0"));
            server.add(kind, record(id, kind + "-4", "UserId", "u-lists-10", "Describe", "四张照片", "Status", "0", "LdId", "LD4", "QueryId", "Q4",
                    "Name", "王五", "FileUrl", Arrays.asList(photo(), photo(), photo(), photo())));
            // Marks -2 as handled, with the message its details must show.
            server.update(kind, kind + "-2", record("Status", "1", "Msg", "民警已出警"));
        }
        server.add("report", record("Desc", "暴雨预警", "HUrl", server.url() + "/h5/r1"));
        server.add("report", record("Desc", "防诈骗提示", "HUrl", server.url() + "/h5/r2", "SendObject", "1"));
        // A report with SendObject 0 must be left out of the news list, while the report without
        // SendObject is listed.
        server.add("report", record("Desc", "给未认证用户的", "SendObject", "0"));
    }

    @AfterClass
    public static void stopServer() {
        // Cleared so that test classes run afterwards no longer use this server.
        System.clearProperty(ServerAddress.PROPERTY);
        server.stop();
    }

    @Before
    public void logIn() {
        // Every test starts logged in as u-lists-7; a test that needs another user calls logInAs
        // again, which overwrites the saved user.
        logInAs("u-lists-7");
    }

    @Test
    public void alarmTrackingListsTheUsersAlarmsNewestFirstAndOpensTheirDetails() {
        TrackListFragment.start(app);
        TrackListFragment list = next(TrackListFragment.class);
        ListView rows = rows(list, 2);

        // Only -1 and -2 belong to this user; -3 is another user's record.
        assertEquals(2, list.getListAdapter().getCount());
        // Row 0 is -2, created on 2018-03-02, ahead of -1 from 2018-03-01.
        assertRow(rows, 0, "路口两车相撞", "受理中", BLUE);
        assertRow(rows, 1, "电动车被盗", "暂未受理", GREY);
        assertEquals("2018-03-01 09:00", text(rows.getAdapter().getView(1, null, rows), R.id.tv_time));
        // The footer text shows the list has nothing more to load.
        assertTrue(visibleText(list.getView()).contains("没有更多了"));

        tap(rows, 0);
        // The name field fills only once the detail reply has arrived, so the test waits for it.
        View details = shown(next(TrackDetailsFragment.class), R.id.tv_name);

        assertEquals("受理中", text(details, R.id.tv_feed_status));
        assertEquals("民警已出警", text(details, R.id.tv_feed_message));
        assertEquals("张三", text(details, R.id.tv_name));
        assertEquals("解放碑", text(details, R.id.tv_location));
        assertMedia(details);
    }

    @Test
    public void myCluesListTheUsersCluesWithTheirSerialsAndOpenTheirDetails() {
        TslClueListFragment.start(app);
        ListView rows = rows(next(TslClueListFragment.class), 2);
        assertRow(rows, 0, "路口两车相撞", "受理中", BLUE);
        // Row 1 is -1, whose QueryId is Q1.
        assertEquals("Q1", text(rows.getAdapter().getView(1, null, rows), R.id.tv_serial));

        tap(rows, 0);
        View details = shown(next(TslClueDetailFragment.class), R.id.tv_name);
        assertEquals("Q2", text(details, R.id.tv_clue_number));
        assertEquals("民警已出警", text(details, R.id.tv_feed_message));
        assertMedia(details);
    }

    @Test
    public void detailsWithMoreMediaThanSlotsShowWithoutAnError() {
        logInAs("u-lists-10");
        TrackListFragment.start(app);
        // u-lists-10 owns only -4, whose four photos outnumber the media slots.
        tap(rows(next(TrackListFragment.class), 1), 0);
        shown(next(TrackDetailsFragment.class), R.id.tv_name);
        TslClueListFragment.start(app);
        tap(rows(next(TslClueListFragment.class), 1), 0);
        shown(next(TslClueDetailFragment.class), R.id.tv_name);
        // No toast was shown for either details screen, so neither one reported an error.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void anEmptyListShowsTheEmptyView() {
        // u-lists-9 owns no records.
        logInAs("u-lists-9");
        TslClueListFragment.start(app);
        TslClueListFragment list = next(TslClueListFragment.class);
        CommonEmptyView empty = find(list.getView(), CommonEmptyView.class);
        // Waits up to 500 rounds for the empty text to become visible.
        for (int i = 0; i < 500 && !visibleText(empty).contains("暂无数据"); i++) {
            idle();
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, list.getListAdapter().getCount());
        assertTrue(visibleText(empty).contains("暂无数据"));
    }

    @Test
    public void warningNewsListsTheReportsForTheUserAndATapOpensTheReportPage() {
        drawerItem("预警播报", NewsListFragment.class);
        NewsListFragment list = next(NewsListFragment.class);
        ListView rows = rows(list, 2);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getListAdapter().getCount(); i++) {
            titles.add(text(rows.getAdapter().getView(i, null, rows), R.id.tv_news_title));
        }
        // the newest first; none for another audience
        assertEquals(Arrays.asList("防诈骗提示", "暴雨预警"), titles);

        // Row 1 is 暴雨预警, whose page is /h5/r1.
        tap(rows, 1);
        WebViewFragment page = next(WebViewFragment.class);
        WebView web = find(page.getView(), WebView.class);
        assertEquals(server.url() + "/h5/r1", shadowOf(web).getLastLoadedUrl());
        // The logged-in user's id must also reach the web page, as a cookie for the backup URL.
        assertTrue(CookieManager.getInstance().getCookie(RetrofitClient.getBackupUrl()).contains("UserId=u-lists-7"));
    }

    @Test
    public void mayorMailboxAndTheServicesToComeOpenFromTheDrawer() {
        drawerItem("市长信箱", MayorMailboxFragment.class);
        assertTrue(visibleText(next(MayorMailboxFragment.class).getView()).contains("正在建设中"));
        drawerItem("便民服务", DevelopmentFragment.class);
        assertTrue(visibleText(next(DevelopmentFragment.class).getView()).contains("正在建设中"));
    }

    @Test
    public void moveCarOpensTheCarPageUnderTheMainScreensTitleAndItsMenuOpensTheDrawer() {
        // Granted before the activity is built, so it starts with location access already allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchFragment(MoveCarFragment.class);
        idle();
        // The fragment is looked up with its simple class name as tag.
        MoveCarFragment moveCar = (MoveCarFragment) main.getSupportFragmentManager().findFragmentByTag("MoveCarFragment");
        assertEquals("挪车服务", text(moveCar.getView(), R.id.tv_title));
        // Under the main screen's title bar the track button is hidden.
        assertEquals(View.GONE, moveCar.getView().findViewById(R.id.tv_track).getVisibility());
        WebView web = find(moveCar.getView(), WebView.class);
        assertEquals(server.url() + "/WebSite/H5/", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        moveCar.getView().findViewById(R.id.tv_menu).performClick();
        for (int frame = 0; frame < 20; frame++) { // the drawer slides as frames are drawn
            idle();
            main.getDrawerLayout().computeScroll();
        }
        assertTrue(main.getDrawerLayout().isDrawerOpen(Gravity.START));
    }

    private void logInAs(String userId) {
        // Stored the way the app stores its logged-in user, with a token derived from the id and
        // state 1.
        User user = new User();
        user.setUserId(userId);
        user.setUserToken("token-" + userId);
        user.setUserPhone("13800000000");
        user.setState(1);
        AppPrefs.saveUser(app, user);
    }

    /** As the drawer opens an item whose fragment names its screen by @BindActivity. */
    private void drawerItem(String label, Class<? extends Fragment> link) {
        // A class without @BindActivity makes getAnnotation return null and fails here with a
        // NullPointerException.
        app.startActivity(new Intent(app, link.getAnnotation(BindActivity.class).activity())
                .putExtra("extra.fragcls", link).putExtra("extra.title", label));
    }

    /** Starts the screen the app asked for last and answers its fragment of that class. */
    private <F extends Fragment> F next(Class<F> fragmentClass) {
        // getNextStartedActivity hands out each started Intent once, so the following call sees
        // the next screen, or null when none was started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        // The activity is built as TitleBarFragmentActivity whatever the Intent names; the next
        // line checks that the Intent named that class as well.
        CommonFragmentActivity activity = Robolectric.buildActivity(TitleBarFragmentActivity.class, intent).setup().get();
        assertEquals(TitleBarFragmentActivity.class.getName(), intent.getComponent().getClassName());
        idle();
        // The cast throws ClassCastException when the screen holds a fragment of another class.
        return fragmentClass.cast(activity.getCurrentFragment());
    }

    private ListView rows(PullToRefreshListFragment<?> list, int count) {
        // Returns after at most 500 rounds even when fewer rows arrived, leaving the failure to
        // the asserts that follow.
        for (int i = 0; i < 500 && list.getListAdapter().getCount() < count; i++) {
            idle();
        }
        return list.getListView();
    }

    private View shown(Fragment fragment, int id) {
        // An empty text in the given field means the data has not arrived yet.
        for (int i = 0; i < 500 && text(fragment.getView(), id).isEmpty(); i++) {
            idle();
        }
        return fragment.getView();
    }

    private static void tap(ListView rows, int position) {
        // The position doubles as the item id.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
    }

    /** Slot a shows the photo, slot b the video with its play mark; each opens its own preview. */
    private void assertMedia(View details) {
        // Slot c's container is hidden because -2 has only two files.
        assertEquals(View.VISIBLE, details.findViewById(R.id.fll_img_container).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.iv_play_b).getVisibility());
        assertEquals(View.GONE, ((View) details.findViewById(R.id.iv_img_c).getParent()).getVisibility());

        details.findViewById(R.id.iv_img_a).performClick();
        Intent photo = shadowOf(app).getNextStartedActivity();
        assertEquals(PreviewImageActivity.class.getName(), photo.getComponent().getClassName());
        // The preview gets the images under the key "data", the first one carrying the photo's
        // large URL.
        ArrayList<ImageData> images = photo.getParcelableArrayListExtra("data");
        assertEquals(server.url() + "/f/a.jpg", images.get(0).url);

        details.findViewById(R.id.iv_img_b).performClick();
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(PreviewVideoActivity.class.getName(), video.getComponent().getClassName());
    }

    private static void assertRow(ListView rows, int position, String content, String status, int colour) {
        View row = rows.getAdapter().getView(position, null, rows);
        assertEquals(content, text(row, R.id.tv_content));
        assertEquals(status, text(row, R.id.tv_status));
        assertEquals(colour, ((TextView) row.findViewById(R.id.tv_status)).getCurrentTextColor());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String visibleText(View view) {
        // Hidden views and everything under them add nothing, so the tests match only text the
        // user could see.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A view's own text comes first, then its children's in order, joined without separators.
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(visibleText(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    private static <V extends View> V find(View view, Class<V> type) {
        // Searches depth-first, root included, and returns the first match, or null when there is
        // none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void idle() {
        try {
            // The real sleep gives the server and network threads time to answer; the looper run
            // then delivers what they posted and advances the looper clock by 100 ms.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Map<String, Object> photo() {
        // The same photo as the first file of -2.
        return record("Type", 1, "BigUrl", server.url() + "/f/a.jpg", "SmallUrl", server.url() + "/f/a_s.jpg");
    }

    private static Map<String, Object> record(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        // Arguments are read as key, value pairs: keys must be Strings, and a later duplicate key
        // overwrites an earlier one. An odd number of arguments throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
