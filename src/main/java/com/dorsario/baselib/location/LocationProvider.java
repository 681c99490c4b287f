/*
 * Turns the continuous location feed into one-shot requests. requestLocation records the request
 * code and callback and, unless a request is already pending, registers the provider with
 * LocationManager. The first fix then goes to the callback or, without one, is cached and posted
 * as a LocationEvent. After either path the provider unregisters and clears the pending flag, so
 * the next request registers again.
 */
package com.dorsario.baselib.location;

import android.util.Log;

import com.dorsario.baselib.cache.CacheManager;
import com.dorsario.baselib.event.EventBus;
import com.dorsario.baselib.util.AppEnv;

import java.util.concurrent.atomic.AtomicBoolean;

public class LocationProvider implements LocationCallback {
    private int requestCode;

    /**
     * 是否正在请求位置
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);

    private TerminusLocation lastLocation;
    private ResultCallback callback;

    private static LocationProvider instance=null;

    public static LocationProvider getInstance() {
        if (instance ==null) {
            synchronized (LocationProvider.class) {
                if (instance ==null) {
                    instance = new LocationProvider();
                }
            }
        }

        return instance;
    }
    private LocationProvider() {

    }

    public void  requestLocation(int requestCode, ResultCallback callback) {
        // Set before the pending check, so a call made while a request is pending replaces the
        // code and callback, and only the latest caller hears the result.
        this.requestCode = requestCode;
        this.callback=callback;
        // compareAndSet lets exactly one caller register until onLocation resets the flag.
        if (requesting.compareAndSet(false, true)) {
            LocationManager.getInstance(AppEnv.getContext()).addListener(this);
        }
        Log.d("LocationProvider", "requestLocation");
    }

    @Override
    public void onLocation(TerminusLocation location) {
        lastLocation = location;
        if (callback != null) {
            callback.onResult(location, requestCode);
        } else {

            if (location.getStatus() == TerminusLocation.LocationStatus.STATUS_SUCCESS) {
                // Stores the coordinates as one string: latitude 39.9 and longitude 116.4 become
                // "39.9,116.4". A failed fix leaves the earlier cache entries in place.
                CacheManager.getInstance().put(TerminusLocation.class.getName(), location.getLatitude() + "," + location.getLongitude());
                CacheManager.getInstance().put(TerminusLocation.class.getName() + "_key", location.getCity());
            }
            LocationEvent event = new LocationEvent(location, requestCode);
            EventBus.getInstance().post(event);
        }

        LocationManager.getInstance(AppEnv.getContext()).removeListener(this);
        requesting.set(false);
        Log.d("LocationProvider", "onLocationChanged = " + location.getMessage());
    }

    public interface ResultCallback{
        void onResult(TerminusLocation location, int requestCode);
    }

    public TerminusLocation getLastLocation() {
        return lastLocation;
    }
}
