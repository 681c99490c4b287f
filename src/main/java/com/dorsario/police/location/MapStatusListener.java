/*
 * Gives empty bodies to all four OnMapStatusChangeListener callbacks, including both
 * onMapStatusChangeStart overloads. A subclass overrides only the callbacks it needs.
 */
package com.dorsario.police.location;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

/**
 * A map status listener that ignores every change; subclasses override the ones they need.
 */
public abstract class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
    }
}
