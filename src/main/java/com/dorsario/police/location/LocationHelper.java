/*
 * Turns map positions into addresses through one shared reverse geocoder. The map listener
 * requests the address of the centre after each finished move. The answer listener recentres the
 * map, writes the address into the given view, and keeps it for getAddress only when the request
 * came through reverseGeocode, which it detects by a non-null targetLocation.
 */
package com.dorsario.police.location;

import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dorsario.component.dialog.LoadingDialog;

/**
 * 辅助定位
 */

public class LocationHelper {

    /* 资源 */
    private final BaiduMap baiduMap;

    private final GeoCoder geoCoder;

    /* 地址 */
    private String address;

    /* 目标位置 */
    private LatLng targetLocation;

    public LocationHelper(final BaiduMap baiduMap, final GeoCoder geoCoder) {
        this.baiduMap = baiduMap;
        this.geoCoder = geoCoder;
    }

    /**
     * 地图状态监听 - 逆地理编码
     */
    public void setupMapListener() {
        baiduMap.setOnMapStatusChangeListener(new MapStatusListener() {
            @Override
            public void onMapStatusChangeFinish(final MapStatus status) {
                // Leaves targetLocation untouched, so this answer updates only the view unless an
                // explicit request is still pending.
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(status.target));
            }
        });
    }

    /**
     * 地理编码监听
     *
     * @param addressView 地址视图
     */
    public void setupGeocodeListener(final TextView addressView) {
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetGeoCodeResult(final GeoCodeResult result) {
                // Forward-geocode answers only recentre the map with animation; this class itself
                // sends reverse requests only.
                final MapStatusUpdate update = MapStatusUpdateFactory
                        .newLatLng(result.getLocation());
                baiduMap.animateMapStatus(update);
            }

            @Override
            public void onGetReverseGeoCodeResult(final ReverseGeoCodeResult result) {
                // The early return keeps targetLocation set, so the next successful answer,
                // whatever started it, is stored.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    LoadingDialog.show("定位失败，请重试", addressView.getContext());
                    return;
                }

                // 刷新搜索的角标
                baiduMap.clear();
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));

                // 新地址
                final String address = result.getAddress();
                // Skips setText when the view already shows this address.
                if (!TextUtils.equals(addressView.getText(), address)) {
                    addressView.setText(address);
                }
                // 只有请求目标地址有效时才记录地址
                if (targetLocation != null) {
                    // Example: reverseGeocode(p) sets targetLocation, the answer for p is stored
                    // here, targetLocation goes back to null, and a later map move then changes
                    // only the view.
                    LocationHelper.this.address = address;
                }
                // 无论地址对与错，都重置
                targetLocation = null;
            }
        });
    }

    /**
     * 地图逆地理编码
     *
     * @param location 地理坐标
     */
    public void reverseGeocode(final LatLng location) {
        // Read and then cleared by the answer listener.
        this.targetLocation = location;
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(location));
    }

    /**
     * 获取地址
     */
    public String getAddress() {
        // Null until an answer arrives while targetLocation is set; each later stored answer
        // overwrites it.
        return this.address;
    }
}
