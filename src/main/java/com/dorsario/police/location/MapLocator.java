/*
 * Adds nothing to LocationHelper; it is built from the same BaiduMap and GeoCoder and behaves the
 * same way.
 */
package com.dorsario.police.location;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.geocode.GeoCoder;

/**
 * The clue form's name for its LocationHelper.
 */
public class MapLocator extends LocationHelper {

    public MapLocator(BaiduMap baiduMap, GeoCoder geoCoder) {
        super(baiduMap, geoCoder);
    }
}
