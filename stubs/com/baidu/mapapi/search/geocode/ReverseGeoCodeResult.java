// Stand-in for the Baidu search SDK's reverse geocoding result: the address found for a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    private final String address;

    private final LatLng location;

    ReverseGeoCodeResult(ERRORNO error, String address, LatLng location) {
        super(error);
        this.address = address;
        this.location = location;
    }

    /**
     * The name of the nearest registered place, or null when none was found.
     */
    public String getAddress() {
        return address;
    }

    /**
     * The point that was asked about.
     */
    public LatLng getLocation() {
        return location;
    }
}
