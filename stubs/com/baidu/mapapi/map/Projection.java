// Stand-in for the Baidu map SDK's projection: converts between map points and screen pixels (Web Mercator).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    private static final double TILE_SIZE = 256;

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    /**
     * The pixel of the map view at which the point is shown; the map centre is the view's centre.
     */
    public Point toScreenLocation(LatLng point) {
        MapStatus status = map.getMapStatus();
        double worldSize = TILE_SIZE * Math.pow(2, status.zoom);
        double x = map.getWidth() / 2.0 + (worldX(point.longitude) - worldX(status.target.longitude)) * worldSize;
        double y = map.getHeight() / 2.0 + (worldY(point.latitude) - worldY(status.target.latitude)) * worldSize;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    /**
     * The map point shown at the given pixel offset from the view's centre.
     */
    LatLng fromCenterOffset(double dx, double dy) {
        MapStatus status = map.getMapStatus();
        double worldSize = TILE_SIZE * Math.pow(2, status.zoom);
        double x = worldX(status.target.longitude) + dx / worldSize;
        double y = worldY(status.target.latitude) + dy / worldSize;
        double longitude = x * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, longitude);
    }

    /* Position across the world map, 0 at 180 degrees west to 1 at 180 degrees east. */
    private static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /* Position down the world map, 0 at the top (about 85 degrees north) to 1 at the bottom. */
    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
