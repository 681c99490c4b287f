/*
 * A lazily created singleton around one Baidu LocationClient, built on the app context with the
 * default option. Callers register the default listener and call start. Each GPS, network or
 * offline fix is then posted to EventBus as an EvbRefreshUiMessage tagged "location", and every
 * other result is dropped. The client is never replaced, so later start, stop and restart calls
 * all act on it with its current option.
 */
package com.dorsario.police.service;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dorsario.baselib.util.AppEnv;
import com.hy.lib.event.EvbRefreshUiMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * The business screens' one Baidu location client. While the default listener is registered,
 * every successful fix is posted as the UI refresh "location" with the BDLocation as its data.
 */
public class LocationManager {

    /**
     * The tag on every posted message, so subscribers can tell location refreshes apart from other
     * UI refreshes.
     */
    public static final String TAG_LOCATION = "location";

    private static LocationManager instance;

    private final LocationClient client;
    private LocationClientOption mOption;

    /**
     * Held in a field so that unregisterDefaultListener removes exactly the object that was
     * registered.
     */
    private final BDLocationListener defaultListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            int type = location.getLocType();
            // Any other loc type, including failures, is dropped silently, so subscribers only
            // receive these three kinds of fix.
            if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                    || type == BDLocation.TypeOffLineLocation) {
                EventBus.getDefault().post(new EvbRefreshUiMessage(TAG_LOCATION, location));
            }
        }
    };

    /**
     * synchronized, so concurrent first calls still build only one client.
     */
    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    private LocationManager() {
        // AppEnv.getContext() must be available before the first getInstance call.
        client = new LocationClient(AppEnv.getContext());
        setLocationOption(getDefaultLocationClientOption());
    }

    public LocationClient getClient() {
        return client;
    }

    /**
     * A new option: high accuracy, bd09ll coordinates, a fix every 3 s with its address.
     */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // While started, the client requests a fix every 3000 ms.
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setOpenGps(true);
        option.setLocationNotify(false);
        option.setIgnoreKillProcess(true);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        return option;
    }

    /**
     * The option last set.
     */
    public LocationClientOption getOption() {
        return mOption;
    }

    public void setLocationOption(LocationClientOption option) {
        // A null option is ignored, which leaves the previous one in force.
        if (option != null) {
            mOption = option;
            // mOption and the client stay in step, so getOption reports the option the client is
            // using.
            client.setLocOption(option);
        }
    }

    public void registerDefaultListener() {
        client.registerLocationListener(defaultListener);
    }

    public void unregisterDefaultListener() {
        client.unRegisterLocationListener(defaultListener);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }

    public void restart() {
        client.restart();
    }
}
