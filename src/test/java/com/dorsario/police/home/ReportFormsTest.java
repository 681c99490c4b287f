/*
 * Exercises the two report forms of the main screen, and the photo picker they use, under
 * Robolectric against one StandInServer shared by the whole class. The server starts once, and its
 * address is put in the system property named by ServerAddress.PROPERTY. Before each test the
 * location fix is set through a LocationClient property, geocoder places are registered, and
 * MediaStoreProvider is filled with two JPEGs; after each test the fix and the places are removed.
 * Helpers store a logged-in user, wait for a form to be located, drive the picker and read back
 * what the server saved. Every wait goes through await, which idles the main looper between
 * checks.
 */
package com.dorsario.police.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.dorsario.baselib.network.ServerAddress;
import com.dorsario.baselib.util.ChannelUtils;
import com.dorsario.commonlibrary.data.AppPrefs;
import com.dorsario.commonlibrary.entity.User;
import com.dorsario.component.imagepicker.model.AlbumEntry;
import com.dorsario.component.imagepicker.model.ImageEntry;
import com.dorsario.component.imagepicker.ui.PhotoItem;
import com.dorsario.component.imagepicker.ui.PhotoPickerActivity;
import com.dorsario.police.R;
import com.dorsario.police.clue.TslClueListFragment;
import com.dorsario.police.clue.TslClueReportFragment;
import com.dorsario.police.dialog.ClueSuccessDialog;
import com.dorsario.police.track.TrackListFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The two report forms from the main screen: located by the location stand-in, the address from
 * the geocoder stand-in, photos picked from the media store, sent to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportFormsTest {

    /**
     * The address the geocoder gives for the fix's coordinates; each form must show it in its
     * location field and save it as both Address and Location.
     */
    private static final String PLACE = "渝中区解放碑步行街";

    /**
     * Static, so records pile up across tests: saved picks a record by its description, and the
     * validation test compares counts from before and after instead of expecting zero.
     */
    private static StandInServer server;

    private Application app;
    private File photoA;
    private File photoB;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        // Set before any activity is built, so the app's requests go to this server.
        System.setProperty(ServerAddress.PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared so that classes run afterwards don't pick up this server's address.
        System.clearProperty(ServerAddress.PROPERTY);
        server.stop();
    }

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // The forms' location lookup needs ACCESS_FINE_LOCATION, so it is granted before any form
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The fix is given as latitude, longitude and then the address parts; the same coordinates
        // are registered with the geocoder below so that the fix resolves to PLACE.
        System.setProperty(LocationClient.PROPERTY, "29.5577,106.5770,重庆市,重庆市,渝中区,民族路");
        GeoCoder.register(PLACE, 29.5577, 106.5770);
        // the map's start point answers with another place than the fix
        GeoCoder.register("江北区观音桥商圈", 39.915071, 116.403907);
        // Photos in two folders give the picker three albums: all images, then one per folder.
        photoA = photo("Camera", "a.jpg");
        photoB = photo("Screenshots", "b.jpg");
        // rows is static, so it is cleared to keep rows from an earlier test out of this one.
        MediaStoreProvider.rows.clear();
        MediaStoreProvider.rows.add(new String[]{photoA.getPath(), "Camera"});
        MediaStoreProvider.rows.add(new String[]{photoB.getPath(), "Screenshots"});
        // Registered under MediaStore.AUTHORITY so that media-store queries in the app reach
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(LocationClient.PROPERTY);
        // the geocoder stand-in keeps its places for the run: other classes expect none
        java.lang.reflect.Field places = GeoCoder.class.getDeclaredField("places");
        // The field is reached by reflection and read with get(null), since it is static; clearing
        // it drops every registered place.
        places.setAccessible(true);
        ((Map<?, ?>) places.get(null)).clear();
    }

    @Test
    public void aVisualAlarmWithTwoPhotosIsSavedWithItsTextAddressAndFiles() throws Exception {
        logIn("u-forms-1", "张三", "13800000001");
        // setup() takes the activity through create, start and resume, so its fragments exist
        // before they are looked up by tag.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BasicHomeFragment form = located(main, "VisualAlarmFragment");
        // For a logged-in user the alarm form's top-right link opens TrackListFragment.
        assertEquals(TrackListFragment.class, opened(main, form));

        type(form, R.id.et_description, "路口有人持刀闹事");
        attachTwoPhotos(main, form);
        form.getView().findViewById(R.id.btn_submit).performClick();
        // The success toast only appears once the submission completes, so it is polled for rather
        // than checked at once.
        await(() -> "恭喜您，报警成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful submission empties the description field.
        assertEquals("", text(form, R.id.et_description));

        Map<String, Object> alarm = saved("alarm", "路口有人持刀闹事");
        assertEquals(PLACE, alarm.get("Address"));
        assertEquals(PLACE, alarm.get("Location"));
        assertEquals("张三", alarm.get("Name"));
        assertEquals("13800000001", alarm.get("Phone"));
        // Two pictures, each saved with Type 1.
        assertEquals("[1, 1]", mediaTypes(alarm));
    }

    @Test
    public void aClueReportWithTwoPhotosAndAVideoIsSavedAndItsQueryNumberShown() throws Exception {
        logIn("u-forms-2", "李四", "13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The clue form is switched to first; the alarm form is found without switching.
        main.switchFragment(TslClueReportFragment.class);
        BasicHomeFragment form = located(main, "TslClueReportFragment");
        assertEquals(TslClueListFragment.class, opened(main, form));

        type(form, R.id.et_description, "有人在小区门口兜售假药");
        attachTwoPhotos(main, form);
        form.getView().findViewById(R.id.fl_vid_adder).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        File video = new File(app.getExternalFilesDir("Movies"), "v.mp4");
        // Writes a small file as the chosen video, and the gallery's answer is simulated with that
        // file's Uri.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        await(() -> form.videoItems.size() == 1);
        // photos and videos share three slots: both adders are gone
        assertEquals(View.GONE, form.getView().findViewById(R.id.fl_img_adder).getVisibility());
        form.getView().findViewById(R.id.btn_submit).performClick();
        // A saved clue is confirmed with a ClueSuccessDialog, whose message must end with the
        // record's QueryId.
        await(() -> ShadowDialog.getLatestDialog() instanceof ClueSuccessDialog);
        String shown = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString();

        Map<String, Object> clue = saved("clue", "有人在小区门口兜售假药");
        assertTrue(shown.endsWith((String) clue.get("QueryId")));
        assertEquals(PLACE, clue.get("Address"));
        assertEquals(PLACE, clue.get("Location"));
        assertEquals("李四", clue.get("Name"));
        assertEquals("13800000002", clue.get("Phone"));
        // The clue's IP field holds the device id from ChannelUtils.
        assertEquals(ChannelUtils.getDeviceId(app), clue.get("IP"));
        // CreateTime keeps only minutes, so a tolerance of 120000 ms (two minutes) covers the cut
        // to the minute and the time the test takes.
        long created = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse((String) clue.get("CreateTime")).getTime();
        assertEquals((double) System.currentTimeMillis(), created, 120000);
        // Two pictures (Type 1), then the video (Type 3).
        assertEquals("[1, 1, 3]", mediaTypes(clue));
    }

    @Test
    public void anEmptyDescriptionAndABadPhoneAreRefusedWithTheFormsMessages() {
        // The phone number has 10 digits, which the clue form refuses.
        logIn("u-forms-3", "王五", "1380000000");
        // The total is taken first because the server is shared; if it is unchanged at the end,
        // neither refused form saved anything.
        int saved = server.records("alarm").size() + server.records("clue").size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BasicHomeFragment alarm = located(main, "VisualAlarmFragment");
        // Submitting with an empty description is refused before anything is sent.
        alarm.getView().findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入警情相关描述信息", ShadowToast.getTextOfLatestToast());

        main.switchFragment(TslClueReportFragment.class);
        BasicHomeFragment clue = located(main, "TslClueReportFragment");
        clue.getView().findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入线索的相关描述", ShadowToast.getTextOfLatestToast());
        // With a description filled in, the phone check comes next.
        type(clue, R.id.et_description, "可疑车辆");
        clue.getView().findViewById(R.id.btn_submit).performClick();
        assertEquals("手机号码必须为11位", ShadowToast.getTextOfLatestToast());
        assertEquals(saved, server.records("alarm").size() + server.records("clue").size());
    }

    @Test
    public void thePickerListsTheMediaStoreByFolderAndReturnsOnlyAsManyAsAllowed() {
        // key_max of 1 lets the picker return at most one photo.
        Intent request = new Intent(app, PhotoPickerActivity.class).putExtra("key_max", 1);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, request).setup().get();
        ListView albumList = picker.findViewById(R.id.lv_ablum_ar);
        // The albums load after the activity starts; three means all images plus one album per
        // folder.
        await(() -> albumList.getAdapter().getCount() == 3);
        List<String> albums = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            AlbumEntry album = (AlbumEntry) albumList.getAdapter().getItem(i);
            albums.add(album.getName() + ":" + album.getPhotos().size());
        }
        assertEquals("[全部图片:2, Camera:1, Screenshots:1]", albums.toString());

        GridView grid = picker.findViewById(R.id.gv_photos_ar);
        // With two photos in the store the grid has three cells, and cells 1 and 2 are the photos.
        assertEquals(3, grid.getAdapter().getCount());
        // Both photos are checked, but with key_max 1 only one comes back: the first checked,
        // photoA.
        check(grid, 1);
        check(grid, 2);
        picker.findViewById(R.id.right_nav_bar_item).performClick();

        List<ImageEntry> photos = (List<ImageEntry>) shadowOf(picker).getResultIntent().getSerializableExtra("photos");
        assertEquals(1, photos.size());
        assertEquals(photoA.getPath(), photos.get(0).getPath());
    }

    /** The record the stand-in holds for this description. */
    private static Map<String, Object> saved(String kind, String description) {
        // Returns the first record of that kind whose Describe equals the description, and throws
        // an AssertionError if there is none.
        for (Map<String, Object> record : server.records(kind)) {
            if (description.equals(record.get("Describe"))) {
                return record;
            }
        }
        throw new AssertionError("no " + kind + " saved with " + description);
    }

    /** The types of the record's files (1 picture, 3 video), each of which the stand-in serves. */
    private static String mediaTypes(Map<String, Object> record) throws IOException {
        List<Object> types = new ArrayList<>();
        // Every FileUrl entry must download non-empty from its BigUrl; the Types are returned as
        // list text, such as "[1, 1, 3]".
        for (Map<String, Object> media : (List<Map<String, Object>>) record.get("FileUrl")) {
            assertTrue(download((String) media.get("BigUrl")) > 0);
            types.add(media.get("Type"));
        }
        return types.toString();
    }

    /** The user as a login leaves it stored. */
    private void logIn(String id, String name, String phone) {
        // The login name is the phone number.
        User user = new User();
        user.setUserId(id);
        user.setUserName(name);
        user.setUserPhone(phone);
        user.setLoginName(phone);
        // Stored through AppPrefs, where the forms read the logged-in user from.
        AppPrefs.saveUser(app, user);
    }

    /** The form once the location fix has been turned into an address. */
    private BasicHomeFragment located(MainActivity main, String tag) {
        // the first fix comes one scan span (1 s) after the client starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The form is looked up by its fragment tag after the looper has run, so the location
        // client has already delivered its fix.
        BasicHomeFragment form = (BasicHomeFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        // Waits for PLACE itself, because the map's start point resolves to another place that
        // could fill the field first.
        await(() -> form.mapLocator.getAddress() != null && PLACE.equals(text(form, R.id.tv_location)));
        return form;
    }

    /** The list the top-right link opens for a logged-in user. */
    private static Object opened(MainActivity main, BasicHomeFragment form) {
        form.getView().findViewById(R.id.tv_track).performClick();
        // Returns the "extra.fragcls" extra of the started activity, which is the fragment class
        // the opened screen hosts.
        return shadowOf(main).getNextStartedActivity().getSerializableExtra("extra.fragcls");
    }

    /** Taps the photo adder, picks both photos in the picker and hands its result back. */
    private void attachTwoPhotos(MainActivity main, BasicHomeFragment form) {
        form.getView().findViewById(R.id.fl_img_adder).performClick();
        // Robolectric records started activities without launching them, so the picker is built
        // from the recorded intent and its result is handed back by hand below.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, started.intent).setup().get();
        GridView grid = picker.findViewById(R.id.gv_photos_ar);
        // The picker's grid fills in after its media query; three cells are the two photos plus
        // cell 0.
        await(() -> grid.getAdapter().getCount() == 3);
        check(grid, 1);
        check(grid, 2);
        picker.findViewById(R.id.right_nav_bar_item).performClick();
        // Passes the picker's own result intent to the form as a RESULT_OK answer to its request.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The form is ready once it holds both photos.
        await(() -> form.imageItems.size() == 2);
    }

    private static void check(GridView grid, int position) {
        // A fresh cell is made through getView with no recycled view; child 1 of the PhotoItem is
        // the CheckBox that selects it.
        PhotoItem cell = (PhotoItem) grid.getAdapter().getView(position, null, grid);
        ((CheckBox) cell.getChildAt(1)).performClick();
    }

    private static File photo(String folder, String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(folder), name);
        // A 64x48 bitmap, filled with a color taken from the name's hash so the two files differ,
        // saved as a JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(name.hashCode());
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static void type(BasicHomeFragment form, int id, String value) {
        ((TextView) form.getView().findViewById(id)).setText(value);
    }

    private static String text(BasicHomeFragment form, int id) {
        return ((TextView) form.getView().findViewById(id)).getText().toString();
    }

    private static long download(String url) throws IOException {
        // Fetches the URL and returns the byte length of the whole response body.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes().length;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) {
        // Gives up after 20 s. Each round runs whatever is queued on the main looper, then sleeps
        // 10 ms so work on other threads can post its results.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The device's media store: the images of the current test, each with its folder. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static and filled by setUp; each row is {path, folder}.
         */
        static final List<String[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection as its columns, so every query must ask for
            // exactly two columns in path, folder order, or addRow fails. The uri, selection,
            // arguments and order are ignored, and every query gets all rows.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as image/jpeg.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update change nothing
            // and return 0.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
