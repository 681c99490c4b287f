// Stand-in for the Baidu map SDK's "my location" data: the user's position shown on the map.
package com.baidu.mapapi.map;

/**
 * Only the position is kept; Baidu's MyLocationData also carries accuracy, direction, speed and
 * satellite-count fields that its builder fills.
 */
public final class MyLocationData {

    public final double latitude;

    public final double longitude;

    MyLocationData(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static final class Builder {

        private double latitude;

        private double longitude;

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        /**
         * Accepted; the stand-in draws no accuracy circle.
         */
        public Builder accuracy(float accuracy) {
            return this;
        }

        /**
         * Accepted; the stand-in draws no heading.
         */
        public Builder direction(float direction) {
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(latitude, longitude);
        }
    }
}
