package com.dorsario.baselib.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dorsario.baselib.bus.AppStateEvent;
import com.dorsario.baselib.cache.CacheManager;
import com.dorsario.baselib.location.LocationEvent;
import com.dorsario.baselib.location.LocationProvider;
import com.dorsario.baselib.location.TerminusLocation;
import com.dorsario.baselib.util.AppEnv;
import com.dorsario.baselib.util.AppInfoUtils;
import com.dorsario.baselib.util.UtilInitializer;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The bus carries the location fixes and the app's foreground and background changes.
 */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private final List<Object> received = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppEnv.setContext(RuntimeEnvironment.getApplication());
        AppEnv.setDebugMode(false);
        java.lang.reflect.Field cache = CacheManager.class.getDeclaredField("instance");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    @After
    public void tearDown() {
        subscriptions.dispose();
        System.clearProperty("police.location");
    }

    @Test
    public void aLocationFixIsCachedAndPostedAndNoFixIsPostedUncached() {
        subscriptions.add(EventBus.getInstance().toObservable(LocationEvent.class).subscribe(received::add));
        String key = TerminusLocation.class.getName();

        System.setProperty("police.location", "29.56,106.55,重庆市,重庆市,渝中区,解放碑");
        LocationProvider.getInstance().requestLocation(7, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals("29.56,106.55", CacheManager.getInstance().get(key));
        assertEquals("重庆市", CacheManager.getInstance().get(key + "_key"));

        // A phone without a position: the failure is still posted, the cached fix stays.
        System.clearProperty("police.location");
        LocationProvider.getInstance().requestLocation(8, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, received.size());
        assertEquals(TerminusLocation.LocationStatus.STATUS_FAILED, LocationProvider.getInstance().getLastLocation().getStatus());
        assertEquals("29.56,106.55", CacheManager.getInstance().get(key));
    }

    @Test
    public void goingToBackgroundAndForegroundIsPosted() {
        UtilInitializer.init(RuntimeEnvironment.getApplication());
        List<Integer> states = new ArrayList<>();
        subscriptions.add(EventBus.getInstance().toObservable(AppStateEvent.class).subscribe(e -> states.add(e.state)));

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), AppInfoUtils.getCurrentActivity());
        controller.pause().stop().destroy();
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();

        assertEquals(java.util.Arrays.asList(0, 1, 0, 1), states);
        assertNull(AppInfoUtils.getCurrentActivity());
    }
}
