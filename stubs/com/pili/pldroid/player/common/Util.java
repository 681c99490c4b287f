// Stand-in for the PLDroidPlayer SDK's Util: the network, device and app facts the player reports.
package com.pili.pldroid.player.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class Util {

    /** "None" when offline, "WIFI", "MOBILE", or "Unknown" for another kind of network. */
    public static String netType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "None";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "MOBILE" : "Unknown";
    }

    /** The wifi's BSSID and its signal strength (RSSI, dBm). */
    public static String[] getWifiInfo(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        return info == null ? null : new String[]{info.getBSSID(), String.valueOf(info.getRssi())};
    }

    /** The mobile operator's name and the signal level (0-4), where the system tells it. */
    public static String[] getPhoneInfo(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return null;
        }
        String level = "";
        if (android.os.Build.VERSION.SDK_INT >= 28 && manager.getSignalStrength() != null) {
            level = String.valueOf(manager.getSignalStrength().getLevel());
        }
        return new String[]{manager.getNetworkOperatorName(), level};
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String appName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String appVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String replaceNull(String value) {
        return value == null ? "" : value;
    }

    public static boolean isNumber(String value) {
        return value != null && value.matches("-?\\d+");
    }
}
