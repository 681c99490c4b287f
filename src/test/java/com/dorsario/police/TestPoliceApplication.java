package com.dorsario.police;

import com.dorsario.commonlibrary.data.AppPrefs;

/**
 * The application Robolectric starts for each test in place of PoliceApplication. AppPrefs keeps the
 * preferences of the first application of the run, so the user and the kick-out mark that a test left
 * there are dropped first: each test starts as a fresh install would.
 */
public class TestPoliceApplication extends PoliceApplication {

    @Override
    public void onCreate() {
        AppPrefs.clearUser(this);
        AppPrefs.setKickOutShown(this, false);
        super.onCreate();
    }
}
