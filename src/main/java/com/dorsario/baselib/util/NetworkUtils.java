/*
 * Reports network connectivity and finds a device MAC address through a chain of fallbacks. The
 * connectivity methods share one ConnectivityManager, cached from the first context passed in.
 * getMacSerial tries the wlan0 sysfs address through a shell command, then the eth0 sysfs file,
 * then getWifiMacAddress, and returns the result uppercased without colons. getWifiMacAddress uses
 * the Wi-Fi service's answer unless it reports the placeholder address; it then scans network
 * interfaces and, failing that, turns Wi-Fi on to read the sysfs file.
 */
package com.dorsario.baselib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.dorsario.baselib.AppContextHolder;
import com.dorsario.baselib.log.DebugLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 网络相关工具类
 */
public class NetworkUtils {

    private static final boolean DEBUG = AppEnv.DEBUG;

    /**
     * Filled lazily from whichever context reaches getConnectivityManager first; later contexts
     * are not used.
     */
    private static ConnectivityManager connectivityManager;

    private static ConnectivityManager getConnectivityManager(Context context) {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        return connectivityManager;
    }

    /**
     * No active network, or an exception while querying it, leaves the result at 0.
     */
    public static int getNetworkType(Context context) {
        // 0: 无网络或不计入的类型, 1: WiFi类连接, 4: 移动网络或其他连接
        int result = 0;
        final ConnectivityManager connectivityManager = getConnectivityManager(context);
        if (connectivityManager != null) {
            NetworkInfo netinfo = null;
            try {
                netinfo = connectivityManager.getActiveNetworkInfo();
            } catch (Exception e) {
                if (DEBUG) Logger.logError("NetworkUtils",
                        "failed to get active networkinfo: " + e);
            }
            if (netinfo != null) {
                switch (netinfo.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                    case ConnectivityManager.TYPE_WIMAX:
                    case ConnectivityManager.TYPE_ETHERNET:
                        result = 1;
                        break;
                    // MMS and Bluetooth connections stay at 0; every type not listed, such as
                    // plain mobile data, becomes 4.
                    case ConnectivityManager.TYPE_MOBILE_MMS:
                    case ConnectivityManager.TYPE_BLUETOOTH:
                        break;
                    default:
                        result = 4;
                        break;
                }

            }
        }

        return result;
    }

    /**
     * True only when an active network exists and reports itself connected; an exception from the
     * query counts as not connected.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean connected = false;
        final ConnectivityManager connectivityManager = getConnectivityManager(context);
        if (connectivityManager != null) {
            NetworkInfo netinfo = null;
            try {
                netinfo = connectivityManager.getActiveNetworkInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            connected = (netinfo != null && netinfo.isConnected());
        }

        return connected;
    }

    public static String getMacSerial() {

        String str = "";
        String macSerial = "";
        try {
            // Reads the wlan0 address through a child process; only the first line of its output
            // is taken, trimmed.
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // Exits after the first non-null line or at end of output, whichever comes first.
            for (; null != str; ) {
                if(str != null){
                    str = input.readLine();
                    if (str != null) {
                        macSerial = str.trim();// 去空格
                        break;
                    }
                }else{
                    break;
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (TextUtils.isEmpty(macSerial)) {
            try {
                String mac = readFile("/sys/class/net/eth0/address").toUpperCase();
                // A colon-separated address is 17 characters, so this drops anything after it,
                // such as a line break. Content shorter than 17 characters throws and falls to the
                // Wi-Fi lookup below.
                macSerial = mac.substring(0, 17);
            } catch (Exception e) {
                // Any exception from the eth0 read, including a missing file, lands here.
                macSerial = NetworkUtils.getWifiMacAddress(AppContextHolder.getContext());
            }
        }

        if (!TextUtils.isEmpty(macSerial)) {
            // For example, "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF"; an empty result is returned
            // unchanged.
            macSerial = macSerial.replace(":", "").toUpperCase();
            DebugLog.logDebug("NetworkUtils", "macSerial = " + macSerial);
        }
        return macSerial;
    }


    public static String readFile(String filePath) throws IOException {

        String fileContent = null;

        FileReader reader = new FileReader(filePath);
        fileContent = readAll(reader);
        reader.close();

        return fileContent;
    }

    /**
     * Reads 4096 characters at a time until read returns -1; a read of 0 characters adds nothing
     * and the loop goes on.
     */
    public static String readAll(Reader reader) throws IOException {

        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[1024 * 4];

        int n = 0;
        do {
            n = reader.read(buffer);
            if (n >= 0) {
                sb.append(buffer, 0, n);
            }
        } while (n >= 0);

        return sb.toString();
    }

    /**
     * 获取设备的MAC地址
     *
     * @param context 上下文
     * @return 返回获取到的Mac地址
     */
    public static String getWifiMacAddress(Context context) {

        String mac = "";

        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        WifiInfo info = wm.getConnectionInfo();

        // 系统返回占位地址时，改从网卡读取
        if (info != null && "02:00:00:00:00:00".equals(info.getMacAddress())) {
            try {

                // The interface scan comes first. Null means no wlan0 interface was seen or the
                // scan threw. An empty string, from wlan0 without a hardware address, is kept and
                // skips the Wi-Fi toggle.
                mac = getWlanMacFromInterface();

                if (mac == null) {
                    mac = readMacViaWifiToggle(wm);
                }

            } catch (IOException e) {
                DebugLog.logError("MobileAccess", "Erreur lecture propriete Adresse MAC");
                // A read failure returns the same placeholder address the service reported.
                mac = "02:00:00:00:00:00";
            } catch (Exception e) {
                DebugLog.logError("MobileAcces", "Erreur lecture propriete Adresse MAC ");
                mac = "02:00:00:00:00:00";
            }

        } else {
            if (info != null && info.getMacAddress() != null) {
                mac = info.getMacAddress();
            } else {
                mac = "";
            }
        }

        return mac;
    }

    private static String getWlanMacFromInterface() {

        String wlanMacAddress = null;

        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the first interface named wlan0, in any letter case, is used.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    wlanMacAddress = "";
                    break;
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints a byte unsigned, so bytes 0x0A and 0xAB give "0A:AB:" before the
                    // trailing colon is removed.
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                wlanMacAddress = res1.toString();
                break;
            }
        } catch (Exception e) {
            DebugLog.logError("MobileAcces", "Erreur lecture propriete Adresse MAC ");
        }

        return wlanMacAddress;
    }

    /**
     * Records the current Wi-Fi state, switches Wi-Fi on, reads the wlan0 sysfs address, then
     * leaves Wi-Fi on only if it was WIFI_STATE_ENABLED before. Any other earlier state, such as
     * enabling or unknown, ends with Wi-Fi off. The text is returned as read, without trimming.
     */
    private static String readMacViaWifiToggle(WifiManager wm) throws IOException {

        int wiFiState = wm.getWifiState();
        wm.setWifiEnabled(true);
        File fl = new File("/sys/class/net/wlan0/address");
        FileInputStream fin = new FileInputStream(fl);
        String ret = readStream(fin);
        fin.close();
        boolean enable = (WifiManager.WIFI_STATE_ENABLED == wiFiState);
        wm.setWifiEnabled(enable);
        return ret;
    }

    /**
     * Decodes the stream as UTF-8 and closes it even if reading throws; a null stream yields "No
     * Contents".
     */
    private static String readStream(InputStream in) throws IOException {
        String result = "";
        if (in != null) {
            Writer writer = new StringWriter();

            char[] buffer = new char[2048];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            result = writer.toString();
        } else {
            result = "No Contents";
        }
        return result;
    }
}
