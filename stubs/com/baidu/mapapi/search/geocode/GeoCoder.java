// Stand-in for the Baidu search SDK's geocoder: reverse geocoding answers with the nearest place registered in this run.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class GeoCoder {

    /* Places known to the run: name -> point. No search service is reached. */
    private static final Map<String, LatLng> places = new LinkedHashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    /**
     * Makes a place known to reverse geocoding; a name registered again moves to the new point.
     */
    public static void register(String name, double latitude, double longitude) {
        synchronized (places) {
            places.put(name, new LatLng(latitude, longitude));
        }
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the registered place nearest to the option's point ("not found" when none is
     * registered) and hands the result to the listener set at that time, on the main thread.
     */
    public void reverseGeoCode(ReverseGeoCodeOption option) {
        // Baidu's reverseGeoCode returns a boolean telling whether the request was sent; this one
        // returns nothing and always posts a result.
        final LatLng point = option.location;
        String nearest = null;
        double best = Double.MAX_VALUE;
        synchronized (places) {
            for (Map.Entry<String, LatLng> place : places.entrySet()) {
                double distance = DistanceUtil.getDistance(point, place.getValue());
                if (distance < best) {
                    best = distance;
                    nearest = place.getKey();
                }
            }
        }
        final ReverseGeoCodeResult result = nearest == null
                ? new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, point)
                : new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, nearest, point);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }
}
