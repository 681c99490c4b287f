package com.dorsario.police;

import com.dorsario.commonlibrary.data.AppPrefs;

import org.greenrobot.eventbus.EventBus;

/**
 * The application Robolectric starts for each test in place of PoliceApplication. AppPrefs keeps the
 * preferences of the first application of the run, so the user and the kick-out mark that a test left
 * there are dropped first; and the business screens' EventBus is a new one, so that screens a test left
 * open receive nothing: each test starts as a fresh install would.
 */
public class TestPoliceApplication extends PoliceApplication {

    @Override
    public void onCreate() {
        AppPrefs.clearUser(this);
        AppPrefs.setKickOutShown(this, false);
        try {
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
