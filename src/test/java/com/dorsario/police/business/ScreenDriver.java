/*
 * Bundles what a screen test needs into one object: construction starts a StandInServer and sets
 * its address and a fixed location as system properties, and stop clears both and stops the
 * server, so each instance must be stopped. login stores a user directly in place of the login
 * screen. The remaining methods build activities from intents, press views, answer media choosers
 * and poll with the main looper running, so a test reads as a user's steps.
 */
package com.dorsario.police.business;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorsario.baselib.network.ServerAddress;
import com.dorsario.police.R;
import com.dorsario.police.base.UserDataUtil;
import com.dorsario.police.model.db.UserData;
import com.dorsario.police.utils.PreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.StandInServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the business screens as a user would, against the stand-in server named by police.server.
 */
public final class ScreenDriver {

    public final StandInServer server;
    public final Application app = RuntimeEnvironment.getApplication();

    public ScreenDriver() throws IOException {
        server = StandInServer.start();
        System.setProperty(ServerAddress.PROPERTY, server.url());
        // A fixed comma-separated location of two coordinates and place names; stop clears it
        // again.
        System.setProperty("police.location", "29.5630,106.5516,重庆市,重庆市,渝中区,解放碑");
    }

    public void stop() {
        System.clearProperty(ServerAddress.PROPERTY);
        System.clearProperty("police.location");
        server.stop();
    }

    /** What the login screen keeps on success. */
    public UserData login(String userPk, String name, String phone) {
        UserData user = new UserData();
        user.user_pk = userPk;
        user.userName = name;
        user.userAccount = phone;
        UserDataUtil.saveUserInfo(user);
        PreferencesUtils.putBoolean(app, "is_auto_login", true);
        return user;
    }

    /** Runs the main looper (and lets the network answer) until the condition holds. */
    public void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 1000 rounds, each advancing the looper 10 ms and sleeping 10 ms, so about ten
        // seconds before failing; unlike BusinessAccountTest.waitFor, the looper runs before the
        // first check.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    public void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares against the latest toast only, so an earlier toast with the same text
                // does not count once a newer one has shown.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the given one opened last, started. */
    public <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        // The actual class name is the assertion message, so a wrong screen shows which one
        // opened.
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return start(type, intent);
    }

    /** A tap; the looper then runs, as ButterKnife's click guard lets the next tap through only from there. */
    public void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void tapTitleRight(Activity activity) {
        tap(activity.findViewById(R.id.ll_base_right));
    }

    /**
     * Answers the media chooser the screen opened with these photos (made as small JPEG-named
     * files), and waits until the form counts them: they are copied on a worker thread.
     */
    public void pickPhotos(Activity activity, String... names) throws Exception {
        // Takes the screen's latest request for result first; all photos then go into one
        // ClipData, created with an image/jpeg type by the first item.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        ClipData clip = null;
        for (String name : names) {
            File photo = new File(app.getCacheDir(), name);
            FileOutputStream out = new FileOutputStream(photo);
            // The file holds only text naming the photo, not image data.
            out.write(("photo " + name).getBytes("UTF-8"));
            out.close();
            ClipData.Item item = new ClipData.Item(Uri.fromFile(photo));
            if (clip == null) {
                clip = new ClipData("photos", new String[]{"image/jpeg"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, result);
        TextView count = activity.findViewById(R.id.tv_count);
        // Done once tv_count begins with the number of names and a slash, for example 2/ for two
        // photos.
        waitFor(() -> count.getText().toString().startsWith(names.length + "/"));
    }

    public void tapRow(RecyclerView list, int position) {
        // Measures and lays out the list at 1080 by 1920 so its rows are bound; without a layout
        // the list would have no view holder for the position.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }
}
