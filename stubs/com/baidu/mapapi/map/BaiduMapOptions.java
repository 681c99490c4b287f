// Stand-in for the Baidu map SDK's map options: the status a new map starts with.
package com.baidu.mapapi.map;

public final class BaiduMapOptions {

    MapStatus mapStatus;

    public BaiduMapOptions mapStatus(MapStatus status) {
        this.mapStatus = status;
        return this;
    }

    /**
     * Accepted; the stand-in's map shows no compass.
     */
    public BaiduMapOptions compassEnabled(boolean enabled) {
        return this;
    }

    /**
     * Accepted; the stand-in's map shows no zoom controls.
     */
    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        return this;
    }
}
