// Stand-in for the Baidu map SDK's "my location" display settings: the follow mode and the icon.
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL,
        FOLLOWING,
        COMPASS
    }

    final LocationMode locationMode;

    final BitmapDescriptor customMarker;

    /**
     * enableDirection is accepted; the stand-in draws no heading.
     */
    public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = locationMode;
        this.customMarker = customMarker;
    }

    /**
     * The accuracy circle colours are accepted; the stand-in draws no accuracy circle.
     */
    public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection, BitmapDescriptor customMarker,
                                   int accuracyCircleFillColor, int accuracyCircleStrokeColor) {
        this(locationMode, enableDirection, customMarker);
    }
}
