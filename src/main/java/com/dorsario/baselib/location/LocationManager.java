/*
 * Shares one location client across the app and fans its fixes out to LocationCallback instances.
 * Each added callback is wrapped in a ForwardingListener, kept in a list and registered with the
 * client, and the client is started on every add; removing the last callback stops it. The wrapper
 * turns raw fixes into TerminusLocation and drops null ones. Add and remove are synchronized on
 * the manager, so the list and the client's registrations change together.
 */
package com.dorsario.baselib.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dorsario.baselib.util.AppEnv;
import com.dorsario.baselib.util.Logger;

import java.util.Iterator;
import java.util.LinkedList;

public class LocationManager {

    private static LocationManager instance;
    /**
     * Read once when the class loads; it only gates the per-fix debug log.
     */
    private static final boolean DEBUG = AppEnv.isDebug();

    private LocationClient locationClient;
    private LinkedList<ForwardingListener> listeners;

    /**
     * Double-checked lazy singleton: only the context given on the first call is used, and later
     * contexts are ignored.
     */
    public static LocationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    instance = new LocationManager(context);
                }
            }
        }
        return instance;
    }

    private LocationManager(Context context) {
        // Holds the application context rather than the caller's, so the singleton does not keep a
        // short-lived context such as an activity alive.
        locationClient = new LocationClient(context.getApplicationContext());
        listeners = new LinkedList<>();

        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        // Asks for a new fix every 1000 ms while started, so each listener keeps getting fixes
        // until it is removed.
        int span = 1000;
        option.setScanSpan(span);//设置发起定位请求的间隔，单位ms
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);//GPS有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//需要POI结果
        option.setIgnoreKillProcess(false);//设置stop时是否忽略杀死定位进程
        option.SetIgnoreCacheException(false);//设置是否忽略收集CRASH信息
        option.setEnableSimulateGps(false);//不允许gps仿真结果
        locationClient.setLocOption(option);
    }

    /**
     * Null callbacks are ignored. Adding the same callback twice creates two wrappers, each
     * registered separately, and removeListener takes them out one at a time.
     */
    public synchronized void addListener(LocationCallback listener) {
        if (listener != null) {
            ForwardingListener l = new ForwardingListener(listener);
            listeners.add(l);
            locationClient.registerLocationListener(l);
            // A client stopped when the last listener was removed is restarted by the next add.
            locationClient.start();
        }
    }

    /**
     * Matches by identity and unregisters only the first matching wrapper. The client is stopped
     * once no listeners remain.
     */
    public synchronized void removeListener(LocationCallback listener) {
        if (listener != null) {
            ForwardingListener l = null;
            Iterator<ForwardingListener> iter = listeners.iterator();
            while (iter.hasNext()) {
                ForwardingListener candidate = iter.next();
                if (candidate.listener == listener) {
                    iter.remove();
                    l = candidate;
                    break;
                }
            }

            if (l != null) {
                locationClient.unRegisterLocationListener(l);
            }

            // Checked even when nothing matched, so removing an unknown callback while the list is
            // empty still stops the client.
            if (listeners.isEmpty()) {
                locationClient.stop();
            }
        }
    }

    /**
     * Adapter from the library's BDLocationListener to LocationCallback; its public listener field
     * is what removeListener compares against.
     */
    static class ForwardingListener implements BDLocationListener {

        public final LocationCallback listener;

        ForwardingListener(LocationCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // -1 is only the value logged when the fix is null.
            int locType = -1;
            if (location != null) {
                locType = location.getLocType();
            }
            if (DEBUG) Logger.logDebug("LocationManager", "onReceiveLocation: " + locType);
            // A null fix reaches the log but never the callback.
            if (location != null) {
                listener.onLocation(new TerminusLocation(location));
            }
        }

    }

}
