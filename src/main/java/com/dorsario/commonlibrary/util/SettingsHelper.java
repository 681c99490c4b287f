/*
 * Sends the user from an activity to the system settings page for this app's details.
 */
package com.dorsario.commonlibrary.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingsHelper {

    /**
     * Opens the system page of this app's details, where the user can grant a denied permission.
     */
    public static void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The data is a package: URI built from this app's own package name, so the settings
        // screen opens on this app rather than on a general list.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
