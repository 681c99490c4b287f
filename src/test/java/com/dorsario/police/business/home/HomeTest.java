package com.dorsario.police.business.home;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorsario.baselib.network.ServerAddress;
import com.dorsario.police.R;
import com.dorsario.police.business.dynamic.AllFragment;
import com.dorsario.police.business.dynamic.DynamicDetailsActivity;
import com.dorsario.police.business.home.location.SelectLocationActivity;
import com.dorsario.police.business.photo.PhotoDetailsActivity;
import com.dorsario.police.business.welcome.wel.WelcomeActivity;
import com.dorsario.police.service.AdService;
import com.hy.lib.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

import static com.dorsario.police.business.BusinessAccountTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The business home screen's tabs and the splash's ad, with content the test put on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        System.setProperty(ServerAddress.PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerAddress.PROPERTY);
        server.stop();
    }

    /** The home tab shows the index banner, turning, and the newest safety news. */
    @Test
    public void homeTabShowsBannerAndNews() throws Exception {
        server.add("index", map("indexType", 1, "indexTitle", "防诈骗", "imageUrl", server.url() + "/i1.png", "SD_url", server.url() + "/h1"));
        server.add("index", map("indexType", 1, "indexTitle", "防盗窃", "imageUrl", server.url() + "/i2.png", "SD_url", server.url() + "/h2"));
        server.add("news", map("SD_title", "新闻一", "SD_url", server.url() + "/n1", "area_pk", ""));
        server.add("news", map("SD_title", "新闻二", "SD_url", server.url() + "/n2", "area_pk", ""));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeListFragment list = (HomeListFragment) home.getSupportFragmentManager().findFragmentByTag("first");
        // The banner's first child is its pager, and that pager's adapter count shows when the
        // banner items have arrived.
        ViewPager banner = (ViewPager) list.convenientBanner.getChildAt(0);
        waitFor(() -> list.datas.size() == 2 && banner.getAdapter().getCount() == 2);
        assertTrue(list.convenientBanner.isTurning());
        // Two news items give three rows, with the news at positions 1 and 2 and the one added
        // later first.
        assertEquals(3, list.rv_list.getAdapter().getItemCount());
        assertEquals("新闻二", rowTitle(list.rv_list, 1, R.id.tv_home_item_title));
        assertEquals("新闻一", rowTitle(list.rv_list, 2, R.id.tv_home_item_title));
    }

    /** The news tab shows the warnings' banner and a tab per district; a district's tab lists its news, and a tap opens the news page. */
    @Test
    public void dynamicTabShowsADistrictsNews() throws Exception {
        server.add("district", map("areaName", "渝中区", "area_pk", "d1"));
        server.add("district", map("areaName", "江北区", "area_pk", "d2"));
        server.add("news", map("SD_title", "渝中一", "SD_url", server.url() + "/y1", "area_pk", "d1"));
        server.add("news", map("SD_title", "江北一", "SD_url", server.url() + "/j1", "area_pk", "d2"));
        server.add("news", map("SD_title", "渝中二", "SD_url", server.url() + "/y2", "area_pk", "d1"));
        server.add("news", map("SD_title", "江北二", "SD_url", server.url() + "/j2", "area_pk", "d2"));
        server.add("warning", map("warning_pk", "w1", "warningTitle", "小区公示", "warningImgUrl", server.url() + "/w1.png"));
        server.add("warning", map("warning_pk", "w2", "warningTitle", "防汛通知", "warningImgUrl", server.url() + "/w2.png"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("select_index", 1)).setup().get();
        DynamicHeaderFragment header = (DynamicHeaderFragment) home.getSupportFragmentManager().findFragmentByTag("second");
        ViewPager pager = header.getContentView().findViewById(R.id.id_stickynavlayout_viewpager);
        ViewPager banner = (ViewPager) ((ViewGroup) header.getContentView().findViewById(R.id.convenientBanner)).getChildAt(0);
        // One page more than the two districts, with 渝中区 at position 1. The banner adapter may
        // still be null before the warnings arrive, hence the null check.
        waitFor(() -> pager.getAdapter().getCount() == 3 && banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
        assertEquals("渝中区", pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1);
        // Idling lets the pager create the district's fragment before the search below looks for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        AllFragment district = null;
        for (Fragment f : header.getChildFragmentManager().getFragments()) {
            // Each district fragment carries its area_pk in the fg_mark argument, so d1 picks 渝中区.
            if ("d1".equals(f.getArguments().getString("fg_mark"))) {
                district = (AllFragment) f;
            }
        }
        RecyclerView rows = district.getContentView().findViewById(R.id.rv_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Newest first: 渝中二 was added after 渝中一.
        assertEquals("渝中二", rowTitle(rows, 0, R.id.tv_dynamic_item_title));
        assertEquals("渝中一", rowTitle(rows, 1, R.id.tv_dynamic_item_title));

        // Position 1 is 渝中一, so the details page must load its SD_url, ending in /y1.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        DynamicDetailsActivity details = Robolectric.buildActivity(DynamicDetailsActivity.class, open).setup().get();
        WebView page = details.findViewById(R.id.wb_webview);
        assertEquals(server.url() + "/y1", shadowOf(page).getLastLoadedUrl());
    }

    /** A home screen recreated on another tab, as after a rotation, switches away from the tab it shows. */
    @Test
    public void aRecreatedHomeSwitchesFromTheTabItShows() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.newIntent(new Intent(app, HomeActivity.class).putExtra("select_index", 2));
        // Recreating the screen while tab 2 is shown sets up the case checked next, where
        // select_index 0 must bring back the first tab and hide the third.
        controller.recreate();
        controller.newIntent(new Intent(app, HomeActivity.class).putExtra("select_index", 0));
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        assertFalse(fragments.findFragmentByTag("first").isHidden());
        assertTrue(fragments.findFragmentByTag("third").isHidden());
    }

    /** The district picker lists the districts by their pinyin; the one chosen becomes the home tab's district. */
    @Test
    public void picksADistrict() throws Exception {
        server.add("district", map("areaName", "渝中区", "area_pk", "d1"));
        server.add("district", map("areaName", "江北区", "area_pk", "d2"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeListFragment list = (HomeListFragment) home.getSupportFragmentManager().findFragmentByTag("first");

        SelectLocationActivity picker = Robolectric.buildActivity(SelectLocationActivity.class).setup().get();
        RecyclerView rows = picker.findViewById(R.id.rv_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Gives work the picker posted with a delay 100 ms of looper time before the titles are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // By pinyin, 江北区 (jiang) sorts before 渝中区 (yu), even though it was added second.
        assertEquals("江北区", rowTitle(rows, 0, R.id.tv_name));
        assertEquals("渝中区", rowTitle(rows, 1, R.id.tv_name));
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());
        // The home fragment was built before the picker, so this shows that the choice reaches a
        // home screen that is already open.
        assertEquals("渝中区", list.tv_location_name.getText().toString());
    }

    /** The warning's picture page pages through its pictures. */
    @Test
    public void photoPageShowsAWarningsPictures() throws Exception {
        // Both records have warningParent_pk w1, the pk the page is opened with.
        server.add("warning", map("warningParent_pk", "w1", "warningTitle", "小区公示", "warningImgUrl", server.url() + "/p1.png"));
        server.add("warning", map("warningParent_pk", "w1", "warningTitle", "小区公示", "warningImgUrl", server.url() + "/p2.png"));
        PhotoDetailsActivity photos = Robolectric.buildActivity(PhotoDetailsActivity.class,
                new Intent(app, PhotoDetailsActivity.class).putExtra("pk", "w1")).setup().get();
        ViewPager pager = photos.findViewById(R.id.view_pager_photo);
        waitFor(() -> pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(1);
        // The title reads the current page over the total, counting from 1, so index 1 of 2 shows
        // 2/2.
        assertEquals("2/2", ((TextView) photos.findViewById(R.id.tv_base_title)).getText().toString());
    }

    /** Home fetches the current ad and its picture; the next splash shows it with its countdown, then opens home. */
    @Test
    public void splashShowsTheDownloadedAd() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Real PNG bytes are served so that the ad picture can be downloaded and decoded.
        server.putContent("/ad/spring.png", "image/png", png.toByteArray());
        server.add("banner", map("type", "2", "bannerType", "1", "banner_title", "春运", "bannerImgUrl", server.url() + "/ad/spring.png",
                "bannerUrl", server.url() + "/ad/page"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent service = shadowOf(home).getNextStartedService();
        // HomeActivity only starts AdService; Robolectric does not run it, so the test runs it
        // from the captured intent.
        Robolectric.buildService(AdService.class, service).create().startCommand(0, 1);
        // key_is_download_ad becomes "1" once the ad is stored, and the splash opened next depends
        // on it.
        waitFor(() -> "1".equals(SharedPreferencesUtils.getString(app, "pre_info", "key_is_download_ad")));

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // 1600 ms of looper time brings the splash to the point where it shows the ad and its
        // countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        View ad = welcome.findViewById(R.id.iv_welcome);
        TextView countdown = welcome.findViewById(R.id.tv_time);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(View.VISIBLE, countdown.getVisibility());
        ad.performClick();
        assertEquals(server.url() + "/ad/page", shadowOf(welcome).getNextStartedActivity().getDataString());
        // A further 4000 ms runs the countdown out, which finishes the splash and opens home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertTrue(welcome.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    private static String rowTitle(RecyclerView list, int position, int titleId) {
        // Creates and binds a holder for the position through the adapter, so the row can be read
        // without laying out the list.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).onBindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(titleId)).getText().toString();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Keys and values alternate. An odd count fails on the last key with an index out of
        // bounds, and a repeated key keeps its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
