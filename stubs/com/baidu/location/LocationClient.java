// Stand-in for the Baidu location SDK: the device's position comes from the system property
// police.location ("lat,lng[,province,city,district,street]"); without it every request fails (62).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives its listeners a fix on the main thread one scan span after it is started, as a receiver's
 * first fix takes time, then one every scan span (from 1000 ms) until stopped.
 */
public class LocationClient {

    public static final String PROPERTY = "police.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private BDLocation lastKnownLocation;
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readDevice();
            if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                lastKnownLocation = location;
            }
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is ignored here, where the Baidu SDK uses it to reach the device's location
     * services.
     */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerNotifyLocationListener(BDLocationListener listener) {
        registerLocationListener(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.postDelayed(locate, option.scanSpan);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public void restart() {
        stop();
        start();
    }

    /**
     * The last successful fix, or null.
     */
    public BDLocation getLastKnownLocation() {
        return lastKnownLocation;
    }

    private BDLocation readDevice() {
        String value = System.getProperty(PROPERTY);
        if (value != null) {
            String[] parts = value.split(",");
            try {
                // The radius is always 30 here, while the Baidu SDK reports each fix's own
                // accuracy.
                return new BDLocation(BDLocation.TypeNetWorkLocation, Double.parseDouble(parts[0].trim()),
                        Double.parseDouble(parts[1].trim()), 30f, option.coorType,
                        part(parts, 2), part(parts, 3), part(parts, 4), part(parts, 5));
            } catch (RuntimeException e) {
                // an unreadable position is no position
            }
        }
        return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, 0f, option.coorType, null, null, null, null);
    }

    private static String part(String[] parts, int index) {
        return parts.length > index ? parts[index].trim() : null;
    }
}
