// Stand-in for the Baidu map SDK's factory of map status changes.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdateFactory {

    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate(target, Float.NaN, Float.NaN);
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        // The zoom is taken as given here, not held to the Baidu SDK's zoom range.
        return new MapStatusUpdate(null, zoom, Float.NaN);
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status.target, status.zoom, status.overlook);
    }
}
