/*
 * Runs the business screens in Robolectric against a StandInServer, driving them with typed text,
 * taps and picked photos and checking the toasts, the stored user and the server's records that
 * result. Every test but refusesBadInput begins with register, which asks the server for a texted
 * code and reads it back with smsCode, and then logIn, which leaves a saved UserData and the
 * auto-login flag behind. Server replies arrive off the main thread, so each step that depends on
 * one goes through waitFor, which sleeps and drains the main looper until its condition holds.
 * setUp and tearDown start and stop a server and set and clear its address property around each
 * test.
 */
package com.dorsario.police.business;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorsario.baselib.network.ServerAddress;
import com.dorsario.police.R;
import com.dorsario.police.base.UserDataUtil;
import com.dorsario.police.business.home.HomeActivity;
import com.dorsario.police.business.home.MineFragment;
import com.dorsario.police.business.login.LoginActivity;
import com.dorsario.police.business.mine.AuthenticationActivity;
import com.dorsario.police.business.mine.FeedbackActivity;
import com.dorsario.police.business.mine.SettingActivity;
import com.dorsario.police.business.modifypassword.ForgetActivity;
import com.dorsario.police.business.modifypassword.ModifyActivity;
import com.dorsario.police.business.register.RegisterActivity;
import com.dorsario.police.model.db.UserData;
import com.dorsario.police.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A business user's account, through the screens against the stand-in server; each job starts by
 * registering with the texted code and logging in.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessAccountTest {

    /**
     * The one account number used by every registration and login here; each test starts its own
     * server instance, so the tests can share it.
     */
    private static final String PHONE = "13800000001";

    /**
     * Assigned a new instance in setUp and stopped in tearDown, so the codes and records a test
     * reads come from its own instance.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Glide.tearDown drops Glide's process-wide instance, so this test builds a fresh one for
        // its own application.
        Glide.tearDown();
        server = StandInServer.start();
        // Points ServerAddress.PROPERTY at this server's url before any screen is built; tearDown
        // clears it again.
        System.setProperty(ServerAddress.PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        // Cleared before the server stops, so no later test is left with this one's address.
        System.clearProperty(ServerAddress.PROPERTY);
        server.stop();
    }

    /** Changes the password with the old one, then again with a texted code: each new one logs in. */
    @Test
    public void changesThePassword() throws Exception {
        register("pw1");
        logIn("pw1");
        ModifyActivity modify = Robolectric.buildActivity(ModifyActivity.class).setup().get();
        type(modify, R.id.edt_old_pwd, "pw1");
        type(modify, R.id.edt_new_pwd, "pw2");
        type(modify, R.id.edt_confirm_pwd, "pw2");
        click(modify, R.id.tv_commit_btn);
        // The change completes asynchronously; the screen finishing marks it done, and it must
        // have started LoginActivity on the way out.
        waitFor(modify::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());
        // Logging in with pw2 passes only if the server took the new password.
        logIn("pw2");

        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        type(forget, R.id.edt_forget_account, PHONE);
        click(forget, R.id.tv_get_smc_code);
        // The code request is answered off the main thread, so this waits until the server has
        // issued a code for the number before typing it in.
        waitFor(() -> server.smsCode(PHONE) != null);
        type(forget, R.id.edt_sms_validate_code, server.smsCode(PHONE));
        type(forget, R.id.edt_forget_pwd, "pw3");
        type(forget, R.id.edt_confirm_pwd, "pw3");
        click(forget, R.id.tv_commit_btn);
        waitFor(forget::isFinishing);
        // Logging in with pw3 proves the reset by texted code replaced pw2.
        logIn("pw3");
    }

    /** Feedback reaches the server under the user. */
    @Test
    public void sendsFeedback() throws Exception {
        register("pw1");
        logIn("pw1");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        type(feedback, R.id.edt_feedback_content, "路灯坏了");
        click(feedback, R.id.tv_commit_btn);
        waitFor(feedback::isFinishing);
        // Index 0 takes the first feedback record this test's server received.
        Map<String, Object> sent = server.records("feedback").get(0);
        assertEquals("路灯坏了", sent.get("message"));
        // The record's user_pk must be the one stored for the user logIn left behind.
        assertEquals(UserDataUtil.getUser().user_pk, sent.get("user_pk"));
    }

    /** The "me" tab: a picked picture, cropped, goes to OSS and becomes the user's face; sharing copies the link. */
    @Test
    public void setsAnAvatar() throws Exception {
        register("pw1");
        logIn("pw1");
        // select_index 2 opens the home screen on the tab whose fragment is then looked up by the
        // tag "third".
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("select_index", 2)).setup().get();
        MineFragment mine = (MineFragment) home.getSupportFragmentManager().findFragmentByTag("third");
        mine.getContentView().findViewById(R.id.iv_head_img).performClick();
        // Choosing the album option in the picture dialog starts the request for result that pick
        // answers.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_album_select).performClick();
        pick(home);
        // The crop, upload and profile update are all done once the stored user has a face URL.
        waitFor(() -> UserDataUtil.getUser().userFaceURL != null);
        // The first uploaded object's key must begin with avt/.
        assertTrue(server.records("object").get(0).get("key").toString().startsWith("avt/"));

        mine.getContentView().findViewById(R.id.lly_share).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // Sharing puts a fixed link on the clipboard and also shows a dialog.
        assertEquals("http://sl.mta.qq.com/pxwuO3", clipboard.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Both ID card photos go to OSS, then name and number are certified. */
    @Test
    public void certifies() throws Exception {
        register("pw1");
        logIn("pw1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("select_index", 2)).setup().get();
        MineFragment mine = (MineFragment) home.getSupportFragmentManager().findFragmentByTag("third");
        mine.getContentView().findViewById(R.id.lly_id_state).performClick();
        // The tap only records the intent; the test builds AuthenticationActivity itself from that
        // intent.
        Intent started = shadowOf(home).getNextStartedActivity();
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class, started).setup().get();
        // Front first, then back: each side is tapped, answered with a photo, and counted done
        // when a new toast appears, which must be the upload-success text.
        for (int side : new int[]{R.id.fly_id_face, R.id.fly_id_opposite}) {
            // Counting toasts before the tap lets the wait tell this side's toast from the one the
            // previous side showed.
            int shown = ShadowToast.shownToastCount();
            click(auth, side);
            pick(auth);
            waitFor(() -> ShadowToast.shownToastCount() > shown);
            assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        }
        type(auth, R.id.edt_id_name, "张三");
        type(auth, R.id.edt_id_number, "500101199001011234");
        click(auth, R.id.tv_commit_btn);
        waitFor(auth::isFinishing);
        assertEquals("认证信息已提交", ShadowToast.getTextOfLatestToast());
        // After submission identity_card_type reads "1", whereas refusesBadInput, with no photos
        // uploaded, finds "0".
        assertEquals("1", UserDataUtil.getUser().identity_card_type);
        assertEquals("500101199001011234", UserDataUtil.getUser().identity_card);
    }

    /** The back tapped while the front photo is still on its way: each side keeps its own photo. */
    @Test
    public void certifiesWithTheBackPickedWhileTheFrontUploads() throws Exception {
        register("pw1");
        logIn("pw1");
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        int shown = ShadowToast.shownToastCount();
        click(auth, R.id.fly_id_face);
        pick(auth);
        // The back is tapped and picked without waiting, so both uploads can be in flight at once.
        click(auth, R.id.fly_id_opposite);
        pick(auth);
        // Waits for two new toasts, one per side, counted from before the first tap.
        waitFor(() -> ShadowToast.shownToastCount() >= shown + 2);
        type(auth, R.id.edt_id_name, "张三");
        type(auth, R.id.edt_id_number, "500101199001011234");
        click(auth, R.id.tv_commit_btn);
        waitFor(auth::isFinishing);
        assertTrue(UserDataUtil.getUser().identity_front_photo.startsWith("idcard/"));
        // Different keys for the two sides show neither upload's result landed in the other side's
        // slot.
        assertNotEquals(UserDataUtil.getUser().identity_front_photo, UserDataUtil.getUser().identity_Back_photo);
    }

    /** Settings: the picture cache's size, cleared on confirmation; logging out forgets the user. */
    @Test
    public void clearsTheCacheAndLogsOut() throws Exception {
        register("pw1");
        logIn("pw1");
        // The settings screen sizes this directory: one 2048-byte file shows as 2.00KB, since 2048
        // / 1024 = 2.
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "picture"))) {
            out.write(new byte[2048]);
        }
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("2.00KB", ((TextView) setting.findViewById(R.id.tv_clear_cache)).getText().toString());
        click(setting, R.id.lly_clear_cache);
        // tv_right on the confirmation dialog confirms the clear.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        waitFor(() -> "清除完成".equals(ShadowToast.getTextOfLatestToast()));
        // Once cleared, the same label reads 0.0Byte.
        assertEquals("0.0Byte", ((TextView) setting.findViewById(R.id.tv_clear_cache)).getText().toString());

        click(setting, R.id.tv_logout_btn);
        // Logout finishes the screen during the tap itself, so no wait is needed; it also drops
        // the auto-login flag and the stored user.
        assertTrue(setting.isFinishing());
        assertFalse(PreferencesUtils.getBoolean(setting, "is_auto_login"));
        assertNull(UserDataUtil.getUser());
    }

    /** Bad input is refused with the screen's own message (or the server's), and nothing is kept. */
    @Test
    public void refusesBadInput() throws Exception {
        // Runs before any registration, so the login attempt below has no account to match.
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.edt_account, PHONE);
        // An invented code is enough, because the mismatched passwords are refused on the screen
        // before any request; the toast is checked right after the tap with no wait.
        type(reg, R.id.edt_sms_validate_code, "123456");
        type(reg, R.id.edt_account_name, "张三");
        type(reg, R.id.edt_pwd, "pw1");
        type(reg, R.id.edt_confirm_pwd, "pw2");
        click(reg, R.id.tv_register_btn);
        assertEquals("两次密码不相同！", ShadowToast.getTextOfLatestToast());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_login_account, PHONE);
        // With no password typed, the empty check refuses at once.
        click(login, R.id.tv_login_btn);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_login_pwd, "pw1");
        click(login, R.id.tv_login_btn);
        // With a password the request does go out and the refusal comes back later, so this waits
        // on the toast; the screen stays open and no user is stored.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(UserDataUtil.getUser());

        register("pw1");
        logIn("pw1");
        ModifyActivity modify = Robolectric.buildActivity(ModifyActivity.class).setup().get();
        type(modify, R.id.edt_old_pwd, "pw1");
        // An unchanged password is refused on the screen itself, before any request.
        type(modify, R.id.edt_new_pwd, "pw1");
        type(modify, R.id.edt_confirm_pwd, "pw1");
        click(modify, R.id.tv_commit_btn);
        assertEquals("新密码不能与原密码相同！", ShadowToast.getTextOfLatestToast());

        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        type(auth, R.id.edt_id_name, "张三");
        type(auth, R.id.edt_id_number, "500101199001011234");
        // Name and number without both photos are refused, and the stored identity_card_type stays
        // "0".
        click(auth, R.id.tv_commit_btn);
        assertEquals("请上传身份证照片", ShadowToast.getTextOfLatestToast());
        assertEquals("0", UserDataUtil.getUser().identity_card_type);
    }

    /**
     * Registers PHONE with the given password through the whole screen: request a code, type the
     * code the server issued, fill the form and submit; success is the screen finishing after
     * starting LoginActivity.
     */
    private void register(String password) throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.edt_account, PHONE);
        click(reg, R.id.tv_get_smc_code);
        waitFor(() -> server.smsCode(PHONE) != null);
        type(reg, R.id.edt_sms_validate_code, server.smsCode(PHONE));
        type(reg, R.id.edt_account_name, "张三");
        type(reg, R.id.edt_pwd, password);
        type(reg, R.id.edt_confirm_pwd, password);
        click(reg, R.id.tv_register_btn);
        waitFor(reg::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Logs PHONE in and checks what a login leaves behind: the auto-login flag, a kept password
     * different from the typed one, and a stored user with this account and the name register
     * used.
     */
    private void logIn(String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_login_account, PHONE);
        type(login, R.id.edt_login_pwd, password);
        click(login, R.id.tv_login_btn);
        waitFor(login::isFinishing);
        assertTrue(PreferencesUtils.getBoolean(login, "is_auto_login"));
        // The kept password must differ from the typed one, so it is not stored as typed.
        assertNotEquals(password, PreferencesUtils.getString(login, "password"));
        UserData user = UserDataUtil.getUser();
        assertEquals(PHONE, user.userAccount);
        assertEquals("张三", user.userName);
    }

    /** Answers the screen's picture request with a photo file. */
    private static void pick(Activity activity) throws Exception {
        // Writes a 60 by 40 JPEG at quality 90 as photo.jpg in the screen's cache directory,
        // replacing any earlier one, then returns its file Uri as an OK result to the screen's
        // latest request for result.
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** A tap, then the main thread runs what it posted (ButterKnife takes the next tap only then). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setText replaces the field's contents directly, with no key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Checks the condition first, so one already true returns at once; otherwise it sleeps 20 ms
     * and drains the main looper between checks so background replies can run their posted
     * callbacks, failing with "timed out" once 15 seconds have passed.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
