/*
 * Checks how LocationProvider turns a position into a posted LocationEvent and cached entries; the
 * test supplies that position through the police.location system property. A successful request is
 * expected to cache the coordinates under the TerminusLocation class name and the city under that
 * name plus "_key". A request made without the property must still post an event and report
 * STATUS_FAILED from getLastLocation, while leaving the earlier cached coordinates in place.
 */
package com.dorsario.baselib.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorsario.baselib.cache.CacheManager;
import com.dorsario.baselib.event.EventBus;
import com.dorsario.baselib.util.AppEnv;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationProviderTest {

    private Disposable subscription;

    @After
    public void tearDown() {
        // The event-bus subscription and the system property both outlive the test method, so both
        // are undone here for later tests in the same JVM.
        subscription.dispose();
        System.clearProperty("police.location");
    }

    @Test
    public void aLocationFixIsCachedAndPostedAndNoFixIsPostedUncached() throws Exception {
        AppEnv.setContext(RuntimeEnvironment.getApplication());
        // Nulls the CacheManager singleton by reflection, so getInstance gives a new cache with no
        // entries left by earlier tests.
        java.lang.reflect.Field cache = CacheManager.class.getDeclaredField("instance");
        cache.setAccessible(true);
        cache.set(null, null);
        List<LocationEvent> posted = new ArrayList<>();
        subscription = EventBus.getInstance().toObservable(LocationEvent.class).subscribe(posted::add);
        String key = TerminusLocation.class.getName();

        // Comma-separated fields: latitude and longitude come back joined as the cached
        // coordinates, and a place name comes back under the "_key" entry.
        System.setProperty("police.location", "29.56,106.55,重庆市,重庆市,渝中区,解放碑");
        LocationProvider.getInstance().requestLocation(7, null);
        // Idling one second of main-looper time lets the request's result run before the
        // assertions read it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, posted.size());
        assertEquals("29.56,106.55", CacheManager.getInstance().get(key));
        assertEquals("重庆市", CacheManager.getInstance().get(key + "_key"));

        // A phone without a position: the failure is still posted, the cached fix stays.
        System.clearProperty("police.location");
        LocationProvider.getInstance().requestLocation(8, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, posted.size());
        // The count of 2 shows the failure was posted, and this status shows it also became the
        // last location.
        assertEquals(TerminusLocation.LocationStatus.STATUS_FAILED, LocationProvider.getInstance().getLastLocation().getStatus());
        assertEquals("29.56,106.55", CacheManager.getInstance().get(key));
    }
}
