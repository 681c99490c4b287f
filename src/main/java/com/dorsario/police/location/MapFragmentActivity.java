/*
 * Hosts a map fragment whose starting view comes from optional intent extras. When both x and y
 * are present, y becomes the latitude and x the longitude of the centre. Overlook is always -20
 * and zoom 15, with compass and zoom controls hidden. The fragment is added under a tag only when
 * none exists yet.
 */
package com.dorsario.police.location;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.dorsario.component.base.AppFragmentActivity;
import com.dorsario.police.R;

public class MapFragmentActivity extends AppFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_fragment);

        Intent intent = getIntent();
        MapStatus.Builder builder = new MapStatus.Builder();

        // Both extras are needed; with only one, no target is set and the map uses its default
        // centre.
        if (intent.hasExtra("x") && intent.hasExtra("y")) {
            Bundle extras = intent.getExtras();
            LatLng point = new LatLng(extras.getDouble("y"), extras.getDouble("x"));
            builder.target(point);
        }

        builder.overlook(-20f)
                .zoom(15);
        BaiduMapOptions bo = new BaiduMapOptions()
                .mapStatus(builder.build())
                .compassEnabled(false)
                .zoomControlsEnabled(false);
        // After recreation, the fragment manager restores the tagged fragment, so this check
        // prevents a second map being stacked on top.
        if (getSupportFragmentManager().findFragmentByTag("map_fragment") == null) {
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the risk that the transaction is not restored.
            getSupportFragmentManager().beginTransaction().add(R.id.map_container, SupportMapFragment.newInstance(bo), "map_fragment").commitAllowingStateLoss();
        }
    }
}
