/*
 * Drives the account screens end to end under Robolectric against a StandInServer that is started
 * once for the class and whose URL is published through ServerAddress.PROPERTY. Each test opens a
 * screen from its intent, types into fields and clicks. It then follows the intent that screen
 * started for a result into the next screen, so registration, login, password change, profile,
 * certification, avatar and cache flows run as a user would take them. Events posted on the shared
 * EventBus are collected per test. Outcomes are checked in the app's preferences, its database,
 * and by calling the server back through the app's own UserService. Background work is waited for
 * by polling while draining the main looper.
 */
package com.dorsario.police.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dorsario.baselib.event.Event;
import com.dorsario.baselib.event.EventBus;
import com.dorsario.baselib.network.ServerAddress;
import com.dorsario.baselib.util.AppEnv;
import com.dorsario.commonlibrary.data.AppPrefs;
import com.dorsario.commonlibrary.database.DatabaseHelper;
import com.dorsario.commonlibrary.entity.User;
import com.dorsario.commonlibrary.network.RetrofitClient;
import com.dorsario.commonlibrary.network.api.UserService;
import com.dorsario.commonlibrary.session.SessionHelper;
import com.dorsario.commonlibrary.util.Md5Utils;
import com.dorsario.component.base.CommonFragmentActivity;
import com.dorsario.component.base.TitleBarFragmentActivity;
import com.dorsario.component.bean.ApiResponse;
import com.dorsario.component.imagepicker.ui.PhotoBrowserActivity;
import com.dorsario.police.R;
import com.dorsario.police.event.LoginEvent;
import com.dorsario.police.event.LogoutEvent;
import com.dorsario.police.event.UserInfoEvent;
import com.dorsario.police.user.UserCenterFragment;
import com.dorsario.police.user.UserCertificationFragment;
import com.dorsario.police.user.UserSettingFragment;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The account jobs from the screens, against the stand-in server named by the setting police.server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static StandInServer server;

    private Application app;
    /**
     * Filled by the EventBus subscription, which may deliver on a background thread while a test
     * streams over the list, hence a copy-on-write list; JUnit builds a new instance per test, so
     * each test sees only its own events.
     */
    private final List<Event> posted = new CopyOnWriteArrayList<>();
    private Disposable subscription;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        // Every request the app builds during this class resolves its address from this property,
        // so it is set before any test runs and cleared in stopServer before the server goes down.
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
        AppEnv.setContext(app);
        // Each test starts with no saved user, so screens open signed out unless the test calls
        // signIn.
        AppPrefs.clearUser(app);
        // Subscribes to the base Event type so every event posted on the singleton bus lands in
        // posted.
        subscription = EventBus.getInstance().toObservable(Event.class).subscribe(posted::add);
    }

    @After
    public void tearDown() {
        // Without disposing, the singleton bus would keep feeding the lists of earlier test
        // instances.
        subscription.dispose();
    }

    @Test
    public void aNewUserRegistersWithTheTextedCode() {
        // The register link on the login screen leads to the code screen, then the password
        // screen, then the profile screen that the confirm step opens.
        LoginFragment login = open(TitleBarFragmentActivity.createTitleIntent(app, "登录", new Bundle(), LoginFragment.class));
        click(login, R.id.tv_register);
        VerifyFragment verify = open(next(login));
        String code = requestCode(verify, "13900000001");
        type(verify, R.id.edit_verify_code, code);
        click(verify, R.id.btn_next);
        ConfirmPasswordFragment confirm = open(next(verify));
        type(confirm, R.id.edit_password, "abc123");
        type(confirm, R.id.edit_confirm_password, "abc123");
        click(confirm, R.id.btn_confirm);
        RegisterFragment register = open(next(confirm));

        // By the time the profile screen is open the account already exists: it is saved in
        // preferences, announced with a LoginEvent and stored in the database under its user ID.
        User user = AppPrefs.getUser(app);
        assertEquals("13900000001", user.getLoginName());
        assertTrue(posted.stream().anyMatch(e -> e instanceof LoginEvent));
        assertNotNull(DatabaseHelper.getInstance(app).getUserDao().queryBuilder()
                .where(com.dorsario.commonlibrary.database.UserDao.Properties.userId.eq(user.getUserId())).unique());
        // An errorCode of 0 from a fresh login through the service shows the password chosen on
        // screen reached the server in the form login sends it.
        assertEquals(0, login("13900000001", "abc123").errorCode);
        // Skipping the profile finishes its activity without any further request being awaited.
        click(register, R.id.tv_jump_complete);
        assertTrue(register.getActivity().isFinishing());
    }

    @Test
    public void loginRefusesAShortPhoneAndAWrongPasswordThenSignsIn() {
        // signUp only registers on the server and saves nothing locally, so the settings screen
        // opens signed out with its logout button hidden.
        User user = signUp("13900000002", "abc123");
        UserSettingFragment settings = open(CommonFragmentActivity.createIntent(app, new Bundle(), UserSettingFragment.class));
        View logout = settings.getView().findViewById(R.id.btn_logout);
        assertEquals(View.INVISIBLE, logout.getVisibility());
        LoginFragment login = open(TitleBarFragmentActivity.createTitleIntent(app, "登录", new Bundle(), LoginFragment.class));
        // Ten digits are refused on the device before any request, so the toast is read right
        // after the click without waiting.
        type(login, R.id.edit_username, "1390000000");
        type(login, R.id.edit_password, "abc123");
        click(login, R.id.btn_login);
        assertEquals("手机号码必须为11位", ShadowToast.getTextOfLatestToast());

        type(login, R.id.edit_username, "13900000002");
        // A password off by one character is refused by the server, so the toast arrives
        // asynchronously and the session must stay closed.
        type(login, R.id.edit_password, "abc124");
        click(login, R.id.btn_login);
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SessionHelper.isLoggedIn(app));

        type(login, R.id.edit_password, "abc123");
        click(login, R.id.btn_login);
        await(() -> login.getActivity().isFinishing());
        // A correct login finishes the login activity with RESULT_OK and stores the same user ID
        // that registration returned.
        assertEquals(Activity.RESULT_OK, shadowOf(login.getActivity()).getResultCode());
        assertEquals(user.getUserId(), AppPrefs.getUserId(app));
        assertTrue(posted.stream().anyMatch(e -> e instanceof LoginEvent));
        // the settings opened signed out now offer to log out
        await(() -> logout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aLoginFromAnotherDeviceIsCheckedByTextMessage() throws Exception {
        String phone = "13900000003";
        // The account is created over raw form posts that carry a device ID other than the one
        // this app sends, so logging in here is routed to the code screen instead of signing in.
        post("PasswdValicode", "LoginName", phone, "Type", "100", "EquipmentId", "another-phone");
        post("CheckValidCode", "LoginName", phone, "ValidCode", server.smsCode(phone), "Type", "100");
        post("Register", "LoginName", phone, "Password", Md5Utils.md5("abc123"), "EquipmentId", "another-phone");

        LoginFragment login = open(TitleBarFragmentActivity.createTitleIntent(app, "登录", new Bundle(), LoginFragment.class));
        type(login, R.id.edit_username, phone);
        type(login, R.id.edit_password, "abc123");
        click(login, R.id.btn_login);
        VerifyFragment verify = open(next(login));
        // No session exists until the texted code is checked on the verify screen.
        assertFalse(SessionHelper.isLoggedIn(app));
        type(verify, R.id.edit_verify_code, requestCode(verify, phone));
        click(verify, R.id.btn_next);
        await(() -> verify.getActivity().isFinishing());
        assertEquals(phone, AppPrefs.getUserPhone(app));
        assertTrue(SessionHelper.isLoggedIn(app));
    }

    @Test
    public void logoutEndsTheSessionHereAndOnTheServer() {
        User user = signIn("13900000004", "abc123");
        UserSettingFragment settings = open(CommonFragmentActivity.createIntent(app, new Bundle(), UserSettingFragment.class));
        click(settings, R.id.btn_logout);
        // Logout asks for confirmation in a dialog; only its OK button starts the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        await(() -> settings.getActivity().isFinishing() && posted.stream().anyMatch(e -> e instanceof LogoutEvent));
        assertFalse(SessionHelper.isLoggedIn(app));
        // An empty logout token means nothing is left to resend later; the server then refuses the
        // old token with a negative errorCode.
        assertEquals("", AppPrefs.getLogoutToken(app));
        assertTrue(service().checkToken(user.getUserToken(), "").blockingFirst().errorCode < 0);
    }

    @Test
    public void aSignedInUserChangesThePasswordAfterTheTextedCode() {
        signIn("13900000005", "abc123");
        UserSettingFragment settings = open(CommonFragmentActivity.createIntent(app, new Bundle(), UserSettingFragment.class));
        click(settings, R.id.cli_password);
        VerifyFragment verify = open(next(settings));
        type(verify, R.id.edit_verify_code, requestCode(verify, "13900000005"));
        click(verify, R.id.btn_next);
        ConfirmPasswordFragment confirm = open(next(verify));
        // Letters only are refused locally by the confirm screen, so the toast is read without
        // waiting.
        type(confirm, R.id.edit_password, "abcdefg");
        type(confirm, R.id.edit_confirm_password, "abcdefg");
        click(confirm, R.id.btn_confirm);
        assertEquals("密码必须是数字和字母组合", ShadowToast.getTextOfLatestToast());
        type(confirm, R.id.edit_password, "xyz789");
        type(confirm, R.id.edit_confirm_password, "xyz789");
        click(confirm, R.id.btn_confirm);
        await(() -> confirm.getActivity().isFinishing());
        // The old password now fails and the new one succeeds, showing the change reached the
        // server.
        assertTrue(login("13900000005", "abc123").errorCode < 0);
        assertEquals(0, login("13900000005", "xyz789").errorCode);
    }

    @Test
    public void theProfileTakesAFullIdNumber() {
        signIn("13900000006", "abc123");
        Operation operation = new Operation("完善信息", "完成", "");
        // The register screen takes its mode from the Operation parcelled under the key operation,
        // here with type 103.
        operation.setType(103);
        Bundle bundle = new Bundle();
        bundle.putParcelable("operation", operation);
        RegisterFragment register = open(TitleBarFragmentActivity.createTitleIntent(app, "完善信息", bundle, RegisterFragment.class));
        type(register, R.id.edit_username, "张三");
        // Seventeen characters are refused locally; the eighteen-character number on the next try
        // is accepted.
        type(register, R.id.edit_id_number, "50010119900101124");
        click(register, R.id.btn_next);
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());

        type(register, R.id.edit_id_number, "500101199001011248");
        click(register, R.id.btn_next);
        await(() -> register.getActivity().isFinishing());
        // The result intent carries a user_provider with the entered name, and the same details
        // must also be in preferences, announced with a UserInfoEvent and returned by the server
        // at login.
        Operation.UserProvider provider = shadowOf(register.getActivity()).getResultIntent().getParcelableExtra("user_provider");
        assertEquals("张三", provider.getUsername());
        assertEquals("500101199001011248", AppPrefs.getUser(app).getIdNumber());
        assertTrue(posted.stream().anyMatch(e -> e instanceof UserInfoEvent));
        assertEquals("张三", login("13900000006", "abc123").data.getUserName());
    }

    @Test
    public void certificationFromTheProfileRefusesABadIdNumberThenSendsBothPhotos() throws Exception {
        signIn("13900000007", "abc123");
        UserCenterFragment center = open(TitleBarFragmentActivity.createTitleIntent(app, "个人资料", new Bundle(), UserCenterFragment.class));
        click(center, R.id.cli_identification_status);
        // The request intent is kept so the certification result can be handed back to this exact
        // request later.
        Intent request = next(center);
        UserCertificationFragment certification = open(request);
        type(certification, R.id.et_user_name, "李四");
        // An eighteen-character number that the screen still refuses, checked without a wait
        // because no request is made.
        type(certification, R.id.et_user_identification, "500101199001011249");
        click(certification, R.id.btn_submit);
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());

        type(certification, R.id.et_user_identification, "11010519491231002X");
        // Both image slots must be filled before the second submit is sent.
        choosePhoto(certification, R.id.iv_fore, "front.jpg");
        choosePhoto(certification, R.id.iv_back, "back.jpg");
        click(certification, R.id.btn_submit);
        await(() -> certification.getActivity().isFinishing());
        // Robolectric does not deliver a finished activity's result to its caller, so it is passed
        // to the profile screen by hand, which then shows the new number in the second child of
        // the identification row.
        shadowOf(center.getActivity()).receiveResult(request, Activity.RESULT_OK, shadowOf(certification.getActivity()).getResultIntent());
        ViewGroup idRow = center.getView().findViewById(R.id.cli_user_identification);
        assertEquals("11010519491231002X", ((TextView) idRow.getChildAt(1)).getText().toString());
        // State 1 is expected both in the saved user and in the server's answer to a fresh login.
        assertEquals(1, AppPrefs.getUser(app).getState());
        assertTrue(posted.stream().anyMatch(e -> e instanceof UserInfoEvent));
        assertEquals(1, login("13900000007", "abc123").data.getState());
    }

    @Test
    public void aSignedInUserChangesTheAvatarWithACroppedPhoto() throws Exception {
        signIn("13900000008", "abc123");
        UserSettingFragment settings = open(CommonFragmentActivity.createIntent(app, new Bundle(), UserSettingFragment.class));
        // Counting file records first lets the test pick out the upload this change makes, which
        // lands at index files.
        int files = server.records("file").size();
        click(settings, R.id.iv_header);
        Intent browser = next(settings);
        assertEquals(PhotoBrowserActivity.class.getName(), browser.getComponent().getClassName());
        // the browser's cropper writes the crop to the output path it was given
        File crop = new File(browser.getStringExtra(MediaStore.EXTRA_OUTPUT));
        try (FileOutputStream out = new FileOutputStream(crop)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result mimics the browser's reply, with the crop path under croper and its file URI
        // under imageUri.
        shadowOf(settings.getActivity()).receiveResult(browser, Activity.RESULT_OK,
                new Intent().putExtra("croper", crop.getPath()).putExtra("imageUri", Uri.fromFile(crop)));
        await(() -> server.records("file").size() > files);
        // The first new file record must hold the URL that the server now reports as the user's
        // photo.
        assertEquals(server.records("file").get(files).get("FileUrl"), login("13900000008", "abc123").data.getPhotoUrl());
    }

    @Test
    public void clearingTheCacheShowsItsSizeFirst() throws Exception {
        File file = new File(app.getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 5,000,000 bytes is about 4.77 MiB, which the dialog is expected to show as 4M.
            out.write(new byte[5000000]);
        }
        UserSettingFragment settings = open(CommonFragmentActivity.createIntent(app, new Bundle(), UserSettingFragment.class));
        click(settings, R.id.cli_clear_cache);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message))
                .getText().toString().contains(":4M"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Confirming the dialog deletes the file from the cache directory.
        assertFalse(file.exists());
    }

    /**
     * Writes a small file into the cache, clicks the slot so the pick is taken for that slot,
     * hands the image straight to onImageChosen instead of going through a chooser, then drains
     * the looper so the fragment applies it.
     */
    private void choosePhoto(UserCertificationFragment fragment, int slot, String name) throws Exception {
        File photo = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        click(fragment, slot);
        com.dorsario.component.imagechooser.api.ChosenImage image = new com.dorsario.component.imagechooser.api.ChosenImage();
        image.setFilePathOriginal(photo.getPath());
        image.setFileThumbnail(photo.getPath());
        fragment.onImageChosen(image, false);
        idle();
    }

    /** Types the phone, asks for a code and answers the one the stand-in's gateway texted. */
    private String requestCode(VerifyFragment verify, String phone) {
        type(verify, R.id.edit_username, phone);
        click(verify, R.id.tv_get_code);
        await(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read only after the success toast, by which time the server has recorded
        // what it texted to this phone.
        return server.smsCode(phone);
    }

    /** Registers on this device through the app's own service, as the register screens do. */
    private User signUp(String phone, String password) {
        UserService service = service();
        // Code request, code check and registration must run in this order on the server; each
        // call blocks until its answer arrives.
        service.requestPasswordValidCode(phone, 100).blockingFirst();
        service.checkValidCode(phone, server.smsCode(phone), 100).blockingFirst();
        // The password goes out MD5-hashed with this device's push registration ID, as the app's
        // own screens send it.
        return service.register(phone, Md5Utils.md5(password), JPushInterface.getRegistrationID(app)).blockingFirst().data;
    }

    private User signIn(String phone, String password) {
        User user = signUp(phone, password);
        // Saves the registered user in the app's preferences, skipping the login screen.
        AppPrefs.saveUser(app, user);
        return user;
    }

    private ApiResponse<User> login(String phone, String password) {
        // Returns the whole response so callers can check errorCode or read data.
        return service().login(phone, Md5Utils.md5(password), "86", JPushInterface.getRegistrationID(app)).blockingFirst();
    }

    private static UserService service() {
        // Builds a UserService from the app's RetrofitClient, so calls go to the address in
        // ServerAddress.PROPERTY.
        return RetrofitClient.getInstance().createService(UserService.class);
    }

    /** A form post to the stand-in from another phone. */
    private static void post(String call, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Fields come as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last name.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        // The response is closed at once and its status is not checked; callers rely on the
        // server's state afterwards.
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/ChongQing/User/User/" + call)
                .post(form.build()).build()).execute().close();
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F open(Intent intent) {
        try {
            // The activity class is read from the intent's component and taken through create,
            // start and resume by setup; it must be a CommonFragmentActivity, whose current
            // fragment is returned cast to whatever type the caller assigns.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return (F) ((CommonFragmentActivity) Robolectric.buildActivity(type, intent).setup().get()).getCurrentFragment();
        } catch (ClassNotFoundException e) {
            // An unknown class fails the test as an assertion rather than a checked exception.
            throw new AssertionError(e);
        }
    }

    /** The screen a fragment opened for a result. */
    private static Intent next(Fragment from) {
        // Peeking waits without consuming; the get below removes the intent, so a later call sees
        // the next one started.
        await(() -> shadowOf(from.getActivity()).peekNextStartedActivityForResult() != null);
        return shadowOf(from.getActivity()).getNextStartedActivityForResult().intent;
    }

    /**
     * Sets the text without draining the looper; the click that follows does that.
     */
    private static void type(Fragment fragment, int id, String text) {
        ((EditText) fragment.getView().findViewById(id)).setText(text);
    }

    private static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        // Drains the main looper so work the click posted runs before the test reads the screen.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) {
        // Polls up to 400 times with 25 ms sleeps, about ten seconds, and drains the main looper
        // after each sleep so callbacks posted from background threads run; the final assertion
        // fails the test if the condition never held.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
