// Stand-in for the Baidu map SDK's map status: the centre point, zoom level and overlook angle of a map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

    /**
     * Rotation and bounds, which the Baidu SDK's MapStatus also has, are missing here.
     */
    public final LatLng target;

    public final float zoom;

    public final float overlook;

    MapStatus(LatLng target, float zoom, float overlook) {
        this.target = target;
        this.zoom = zoom;
        this.overlook = overlook;
    }

    boolean sameAs(MapStatus other) {
        return target.equals(other.target) && zoom == other.zoom && overlook == other.overlook;
    }

    @Override
    public String toString() {
        return "MapStatus{target=" + target + ", zoom=" + zoom + ", overlook=" + overlook + "}";
    }

    /**
     * Builds a status in which the parts left unset keep the map's current values when applied.
     */
    public static final class Builder {

        private LatLng target;

        private float zoom = Float.NaN;

        private float overlook = Float.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder overlook(float overlook) {
            this.overlook = overlook;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, overlook);
        }
    }
}
