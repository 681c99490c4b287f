// Stand-in for the Baidu map SDK's marker image factory: loads images from the app's resources.
package com.baidu.mapapi.map;

import android.content.Context;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptorFactory {

    /**
     * Loads the resource with the context given to SDKInitializer; before that the marker has no
     * image and is drawn as a dot.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        Context context = SDKInitializer.getContext();
        return new BitmapDescriptor(context == null ? null : context.getResources().getDrawable(resourceId, context.getTheme()));
    }
}
