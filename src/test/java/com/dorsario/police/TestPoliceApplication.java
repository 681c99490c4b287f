/*
 * Runs in place of the real startup for every test, and wipes the stored login state and the
 * static singletons before the parent's onCreate creates anything.
 */
package com.dorsario.police;

import com.dorsario.baselib.location.LocationManager;
import com.dorsario.baselib.location.LocationProvider;
import com.dorsario.commonlibrary.data.AppPrefs;

import org.greenrobot.eventbus.EventBus;

/**
 * The application Robolectric starts for each test in place of PoliceApplication. AppPrefs keeps the
 * preferences of the first application of the run, so the user and the kick-out mark that a test left
 * there are dropped first; and the business screens' EventBus is a new one, so that screens a test left
 * open receive nothing; the location singletons, whose pending fix the test's end dropped, are new too: each
 * test starts as a fresh install would.
 */
public class TestPoliceApplication extends PoliceApplication {

    @Override
    public void onCreate() {
        AppPrefs.clearUser(this);
        AppPrefs.setKickOutShown(this, false);
        try {
            // With the static field nulled, the next EventBus.getDefault() builds a new bus, so
            // subscribers registered by an earlier test's screens are left behind on the old one.
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // Both location classes keep their singleton in a static field named instance, so one
            // loop resets both the same way.
            for (Class<?> location : new Class<?>[]{LocationProvider.class, LocationManager.class}) {
                java.lang.reflect.Field instance = location.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field stops application creation at once instead of letting a
            // test run with leftover state.
            throw new IllegalStateException(e);
        }
        // The parent's startup runs only after the reset, so whatever it creates starts from the
        // emptied singletons.
        super.onCreate();
    }
}
