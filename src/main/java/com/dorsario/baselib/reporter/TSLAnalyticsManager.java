/*
 * Records analytics events, with location and user id, in the local store and uploads them in
 * batches of at most 200. Each report call runs on a SchedulerConfig background task: it saves the
 * event, then shouldUpload uses the option flags, the network state and the time of the last
 * successful upload to decide whether to call upload. upload sends the newest stored records with
 * device details and deletes exactly those records once the server returns a non-negative
 * ErrorCode. On any failure the records stay stored for a later attempt.
 */
package com.dorsario.baselib.reporter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dorsario.baselib.cache.CacheManager;
import com.dorsario.baselib.cache.Query;
import com.dorsario.baselib.thread.SchedulerConfig;
import com.dorsario.baselib.prefs.LibPreferences;
import com.dorsario.baselib.util.AppEnv;
import com.dorsario.baselib.util.AppInfoUtils;
import com.dorsario.baselib.util.ChannelUtils;
import com.dorsario.baselib.util.NetworkUtils;
import com.dorsario.baselib.location.LocationProvider;
import com.dorsario.baselib.location.TerminusLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TSLAnalyticsManager {

    private static int batchSize = 200;
    private static TSLAnalyticsManager instance;
    private Context context;
    private ReportStore reportStore;
    public static boolean uploadEnabled = true;
    public static String serverBaseUrl;
    public static int forceFlag = 1;
    public static int checkTimeFlag = 2;
    /**
     * Time of the last accepted upload. It stays 0 until one succeeds, so the first time-checked
     * report of a process always qualifies when the device is online.
     */
    private long lastUploadTime = 0L;
    private ReportUploader uploader;
    private String macAddress;


    private TSLAnalyticsManager(Context context) {
        this.context = context.getApplicationContext();
        this.reportStore = ReportStore.getInstance(context);
        loadMacAddress();
    }

    /**
     * The lock is taken on every call. The first context creates the instance, and contexts passed
     * later are ignored.
     */
    public static TSLAnalyticsManager getInstance(Context context) {

        synchronized (TSLAnalyticsManager.class) {
            if (instance == null) {
                instance = new TSLAnalyticsManager(context);
            }
        }

        return instance;
    }

    public void configure(boolean enable, String serverBaseUrl) {
        uploadEnabled = enable;
        // Changing the URL after the first upload has no effect, because getUploader keeps the
        // ReportUploader built from the earlier value.
        TSLAnalyticsManager.serverBaseUrl = serverBaseUrl;
    }

    /**
     * @param event    事件名称
     * @param eventTag 事件标签
     */
    public void report(final String event, final String eventTag) {
        report(event, eventTag, null, AnalyticsManagerOptions.AnalyticsManagerCheckTime);
    }

    /**
     * @param event     事件名称
     * @param eventTag  事件标签
     * @param attribute 附加属性
     */
    public void report(final String event, final String eventTag, final JsonObject attribute) {
        report(event, eventTag, attribute, AnalyticsManagerOptions.AnalyticsManagerCheckTime);
    }

    /**
     * @param event        事件名称
     * @param eventTag     事件标签
     * @param checkOptions 上传设置
     */
    public void report(final String event, final String eventTag, final AnalyticsManagerOptions checkOptions) {
        report(event, eventTag, null, checkOptions);
    }

    /**
     * @param event        事件名称
     * @param eventTag     事件标签
     * @param attribute    附加属性
     * @param checkOptions 上传设置
     */
    public void report(final String event, final String eventTag, final JsonObject attribute, final AnalyticsManagerOptions checkOptions) {
        // Saving and the optional upload run in order on one task, so the new event is already
        // stored when upload reads its batch.
        SchedulerConfig.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                saveEvent(event, eventTag, attribute);
                if (shouldUpload(checkOptions)) {
                    upload();
                }
            }
        }, 6);
    }

    private void saveEvent(final String event, final String eventTag, final JsonObject attribute) {
        ReportRecord reportRecord = new ReportRecord();
        long timeStamp = System.currentTimeMillis();
        reportRecord.currentTime = timeStamp;
        reportRecord.event = event;
        reportRecord.eventTag = eventTag;
        reportRecord.attribute = attribute;
        TerminusLocation loc = LocationProvider.getInstance().getLastLocation();
        // Without a successful fix the cached value is used. If that is also missing or cannot be
        // parsed, latitude and longitude stay 0.0.
        if (loc != null && loc.getStatus() == TerminusLocation.LocationStatus.STATUS_SUCCESS) {
            reportRecord.latitude = loc.getLatitude();
            reportRecord.longitude = loc.getLongitude();
        } else {
            // fall back to the cached "latitude,longitude" string
            String location = new Query<String>(CacheManager.getInstance(), TerminusLocation.class.getName()).get();
            if (!TextUtils.isEmpty(location)) {
                try {
                    // For example, "29.5,106.5" gives latitude 29.5 and longitude 106.5. A string
                    // without a comma throws here and is caught.
                    reportRecord.latitude = Double.parseDouble(location.split(",")[0]);
                    reportRecord.longitude = Double.parseDouble(location.split(",")[1]);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        reportRecord.userId = getUserId();
        reportStore.save(reportRecord);
    }

    public void upload() {
        Gson gson = new Gson();
        // At most batchSize records, newest first. An empty store still sends Items as [].
        ArrayList<ReportRecord> reportRecords = reportStore.queryLatest(batchSize);
        Map<String, String> params = new HashMap<>();
        params.put("Items", gson.toJson(reportRecords));
        params.put("EquipmentModel", android.os.Build.MODEL);
        params.put("EquipmentId", ChannelUtils.getDeviceId(context));
        // 1 for Wi-Fi and 2 for any other result, including no network.
        params.put("NetType", (NetworkUtils.getNetworkType(context) == ConnectivityManager.TYPE_WIFI ? "1" : "2") + "");
        // The MAC is looked up once per instance. A value found now is also saved to preferences;
        // otherwise the value saved earlier is used. If both are empty, the Mac field is left out.
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = NetworkUtils.getMacSerial();
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = LibPreferences.getPhoneMac(context);
            } else {
                LibPreferences.setPhoneMac(context, macAddress);
            }
        }
        if (!TextUtils.isEmpty(macAddress)) {
            params.put("Mac", macAddress);
        }
        String imei = AppInfoUtils.getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            params.put("Imei", imei);
        }
        try {
            boolean success = false;
            String response = getUploader().upload(params);
            JSONObject jsonObject = new JSONObject(response);
            int ret = jsonObject.getInt("ErrorCode");
            // Any non-negative ErrorCode counts as accepted. A missing ErrorCode, bad JSON or a
            // network error ends in the catch and leaves both the records and lastUploadTime
            // unchanged.
            success = ret >= 0;
            if (success) {
                // Deletes only the records that were sent, matched by id, so events stored in the
                // meantime wait for the next upload.
                reportStore.deleteAll(reportRecords);
                lastUploadTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ReportUploader getUploader() {
        if (uploader == null) {
            uploader = new ReportUploader(serverBaseUrl, context);
        }
        return uploader;
    }

    private boolean shouldUpload(AnalyticsManagerOptions checkOptions) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            return false;
        }

        // Force takes priority when both bits are set. The stored-record count is checked only
        // when neither bit is set.
        if ((checkOptions.value() & forceFlag) != 0) {
            return true;
        } else {
            if ((checkOptions.value() & checkTimeFlag) != 0) {
                // 300000 ms is five minutes since the last accepted upload.
                boolean ret = (System.currentTimeMillis() - lastUploadTime) > 300000L;
                return ret;
            } else {
                return reportStore.count() >= batchSize;
            }
        }
    }

    private String getUserId() {
        return AppEnv.getUserId();
    }

    private void loadMacAddress() {
        SchedulerConfig.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Fills macAddress in the background at construction. upload repeats the
                    // lookup itself if this has not produced a value.
                    macAddress = NetworkUtils.getMacSerial();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 6);
    }

    /**
     * The values are bit flags that shouldUpload tests against forceFlag (1) and checkTimeFlag
     * (2).
     */
    public enum AnalyticsManagerOptions {
        AnalyticsManagerForce(1),
        AnalyticsManagerCheckTime(2);

        private int value;

        AnalyticsManagerOptions(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
