/*
 * Runs the app's start path in one Robolectric test. Class-level setup starts the server, points
 * ServerAddress.PROPERTY at it and seeds one report; teardown clears both. launch picks the first
 * intent, then loops in 100 ms ticks, each of which sleeps in real time and advances the main
 * looper by the same span. Whenever the app has started another activity, the loop captures the
 * current screen and opens the next one. open, screenshot and find are helpers that keep no state
 * beyond the file index passed to them.
 */
package com.dorsario.police;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

import com.dorsario.baselib.network.ServerAddress;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import server.StandInServer;

/**
 * The start: does the host's part and no more. Starts the manifest's MAIN/LAUNCHER activity as a launcher
 * would (or the activity named by -Dactivity=), lets the main looper run while a user waits (-Dseconds=,
 * default 8), follows each activity that the app opens, prints it, and writes a PNG of each screen under
 * target/screens/; where the last screen has a drawer, it is opened as a user's swipe would and written too. The app's
 * server is the stand-in, started here on 127.0.0.1 and named by the setting police.server before the app starts, with
 * a police report on it for the main screen's banner. Run with: mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    /**
     * Static because JUnit's class hooks are static; one server serves the whole run.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        // Set in the class hook, so the address is in place before launch builds any activity.
        System.setProperty(ServerAddress.PROPERTY, server.url());
        Map<String, Object> report = new HashMap<>();
        report.put("Title", "警情通报：近期电信诈骗高发，请勿向陌生账户转账");
        report.put("Desc", "接到陌生来电要求转账的，请先拨打110核实。");
        // HUrl points at the same server, so following the report link stays on it.
        report.put("HUrl", server.url() + "/h5/report.html");
        server.add("report", report);
        System.out.println("launcher: stand-in server at " + server.url());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared so that later tests in the same JVM do not inherit this address.
        System.clearProperty(ServerAddress.PROPERTY);
        server.stop();
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The empty default selects the manifest's launcher intent; a given name builds an
        // explicit intent for that class.
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        String fragment = System.getProperty("fragment", "");
        if (intent != null && !fragment.isEmpty()) {
            // the fragment a host activity shows, as the app's createTitleIntent/@BindActivity pass it
            intent.putExtra("extra.fragcls", Class.forName(fragment)).putExtra("extra.title", "");
        }
        // getLaunchIntentForPackage can return null, and then there is nothing to open.
        if (intent == null) {
            System.out.println("launcher: the manifest declares no MAIN/LAUNCHER activity yet");
            return;
        }
        // shown numbers the screens in order; it is pre-incremented, so the first file is numbered
        // 01.
        int shown = 0;
        Activity current = open(intent, ++shown);
        // Ten ticks per second: the default of 8 s gives 80 ticks of 100 ms.
        long ticks = Long.getLong("seconds", 8) * 10;
        for (long i = 0; i < ticks; i++) {
            // Sleeping in real time as well gives work off the main thread the same span that the
            // looper is advanced by.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Each call consumes one started intent; one without a component, such as an implicit
            // intent, is dropped without being opened.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // The current screen is captured before it is replaced, so every screen gets its
                // own file.
                screenshot(current, shown);
                current = open(next, ++shown);
            }
        }
        screenshot(current, shown);
        // The search starts at the decor view, so a drawer anywhere in the hierarchy is found; the
        // first match wins.
        DrawerLayout drawer = find(current.getWindow().getDecorView(), DrawerLayout.class);
        if (drawer != null) {
            // false opens the drawer without animation, so a single idle is enough to settle it.
            drawer.openDrawer(GravityCompat.START, false);
            shadowOf(Looper.getMainLooper()).idle();
            screenshot(current, ++shown);
        }
    }

    /**
     * Depth-first, checking a parent before its children; returns null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Activity open(Intent intent, int index) throws Exception {
        // The component is resolved by class name; a class that is not an Activity fails with
        // ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("launcher: activity " + index + " opened: " + type.getName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        if (!controller.get().isFinishing()) {
            // as the system does, an activity that finishes in onCreate is not started or shown
            controller.start().postCreate(null).resume().visible();
        }
        Activity activity = controller.get();
        // Drains posted work so the screen is laid out before the caller captures it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void screenshot(Activity activity, int index) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Without a sized window there is nothing to draw, so no file is written and that index is
        // skipped.
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The two-digit index comes first, so the files sort in the order the screens were opened,
        // for example 03-SomeActivity.png.
        File png = new File(dir, String.format("%02d-%s.png", index, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("launcher: screen written to " + png.getPath()
                + (activity.isFinishing() ? " (finished)" : ""));
    }
}
