// Stand-in for the Baidu map SDK's marker image.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

public final class BitmapDescriptor {

    final Drawable image;

    BitmapDescriptor(Drawable image) {
        this.image = image;
    }
}
