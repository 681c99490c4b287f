// Stand-in for the Baidu map SDK's marker: an image standing on a map point (or on a fixed screen point).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private final LatLng position;

    private final Point fixedScreenPosition;

    private final BitmapDescriptor icon;

    Marker(LatLng position, Point fixedScreenPosition, BitmapDescriptor icon) {
        this.position = position;
        this.fixedScreenPosition = fixedScreenPosition;
        this.icon = icon;
    }

    @Override
    void draw(Canvas canvas, Projection projection) {
        Point point = fixedScreenPosition != null ? fixedScreenPosition : projection.toScreenLocation(position);
        // The image's bottom centre stands on the point.
        BaiduMap.drawImage(canvas, icon, point, true, 0xFFE53935);
    }
}
