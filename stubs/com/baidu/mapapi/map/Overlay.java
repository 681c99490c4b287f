// Stand-in for the Baidu map SDK's overlay: something drawn on a map until it is removed.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {

    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }

    abstract void draw(Canvas canvas, Projection projection);
}
