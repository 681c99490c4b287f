/*
 * Map screen that shows the device's own position with a heading arrow and lets the user switch
 * the location display mode and the marker icon. onViewCreated wires the controls, enables the
 * location layer and starts a LocationClient that reports in bd09ll coordinates every 1000 ms. The
 * location callback and the orientation sensor callback both rebuild MyLocationData from shared
 * fields. The location callback stores latitude, longitude and accuracy and uses the current
 * heading, while the sensor callback changes heading and reuses the last stored position. The
 * first fix also centres and zooms the map.
 */
package com.dorsario.police.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.dorsario.component.base.BaseFragment;
import com.dorsario.police.R;

public class LocationFragment extends BaseFragment implements SensorEventListener {

    MapView mapView;
    BaiduMap baiduMap;

    LocationClient locationClient;
    BitmapDescriptor iconDescriptor;
    RadioGroup.OnCheckedChangeListener iconCheckListener;
    Button modeButton;
    private MyLocationConfiguration.LocationMode locationMode;
    private SensorManager sensorManager;
    /**
     * Raw sensor reading from the previous event, used to filter out small heading changes.
     */
    private Double lastHeading = (double) 0;
    /**
     * Heading in whole degrees, sent as the marker's direction; it stays 0 until the sensor
     * reports a large enough change.
     */
    private int heading = 0;
    private double latitude = 0, longitude = 0;
    /**
     * Stays true until the first location arrives, so the camera is centred only once.
     */
    boolean firstFix = true;
    /**
     * Radius of the last fix, kept so sensor-driven updates can redraw the marker without a new
     * location.
     */
    private float accuracy;
    private MyLocationData locationData;

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_locatin;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        modeButton = (Button) findView(R.id.btn_change);
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        // The label starts as the NORMAL mode's text, matching the initial locationMode.
        modeButton.setText("普通");
        // Cycles NORMAL -> FOLLOWING -> COMPASS -> NORMAL
        modeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each click moves to the next mode and reapplies the configuration with the
                // current icon. NORMAL and FOLLOWING also reset overlook to 0, flattening the
                // tilt, while COMPASS leaves the map status as it is.
                switch (locationMode) {
                    case NORMAL:
                        modeButton.setText("跟随");
                        locationMode = MyLocationConfiguration.LocationMode.FOLLOWING;
                        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, iconDescriptor));
                        MapStatus.Builder followingBuilder = new MapStatus.Builder();
                        followingBuilder.overlook(0);
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(followingBuilder.build()));
                        break;
                    case COMPASS:
                        modeButton.setText("普通");
                        locationMode = MyLocationConfiguration.LocationMode.NORMAL;
                        baiduMap.setMyLocationConfiguration((new MyLocationConfiguration(locationMode, true, iconDescriptor)));
                        MapStatus.Builder compassBuilder = new MapStatus.Builder();
                        compassBuilder.overlook(0);
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(compassBuilder.build()));
                        break;
                    case FOLLOWING:
                        modeButton.setText("罗盘");
                        locationMode = MyLocationConfiguration.LocationMode.COMPASS;
                        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, iconDescriptor));
                        break;
                }
            }
        });
        RadioGroup group = (RadioGroup) findView(R.id.radioGroup);
        iconCheckListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // A null descriptor makes the map draw its own default location marker.
                if (i == com.dorsario.police.R.id.default_icon) {
                    iconDescriptor = null;
                    baiduMap.setMyLocationConfigeration((new MyLocationConfiguration(locationMode, true, null)));
                }
                if (i == R.id.custom_icon) {
                    iconDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);
                    baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, iconDescriptor, -1426063480, -1442775296));
                }
            }
        };
        group.setOnCheckedChangeListener(iconCheckListener);
        mapView = (MapView) findView(R.id.map_view);
        baiduMap = mapView.getMap();
        // Every callback here is empty, so panning or zooming the map has no effect on this
        // screen's state.
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

            }
        });
        // The location layer is enabled before the client starts, so the first setMyLocationData
        // call draws the marker.
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(getContext());
        // locationListener is a field initializer and already exists when this runs, and it is
        // registered before start() so no fix is missed.
        locationClient.registerNotifyLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // Requests a new fix every 1000 ms, so the callback below runs repeatedly rather than
        // once.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            // mapView is set to null in onDestroy, so fixes that arrive after teardown are ignored
            // here.
            if (bdLocation == null || mapView == null) {
                return;
            }
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();
            accuracy = bdLocation.getRadius();
            locationData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(heading).latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            baiduMap.setMyLocationData(locationData);
            // Only the first fix moves the camera, to zoom 18; later fixes just move the marker,
            // so the user can pan freely.
            if (firstFix) {
                firstFix = false;
                LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(latLng).zoom(18.0f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }

        }
    };

    @Override
    public void onResume() {

        // MapView must receive the host's resume and pause calls to manage its rendering.
        mapView.onResume();
        super.onResume();
        // SENSOR_DELAY_UI gives a rate suited to updating the screen.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onPause() {

        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {

        sensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {

        // Stops location delivery before the map is torn down; clearing mapView afterwards makes
        // any late callback return early.
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        // For TYPE_ORIENTATION, the first value is the azimuth in degrees.
        double x = sensorEvent.values[SensorManager.DATA_X];
        // Ignores jitter of 1 degree or less: if the last reading was 90.0, then 90.6 is skipped
        // and 91.5 pushes a new marker. lastHeading updates on every event, so the comparison is
        // always with the previous reading.
        if (Math.abs(x - lastHeading) > 1.0) {
            // The cast truncates, so 91.9 becomes heading 91.
            heading = (int) x;
            locationData = new MyLocationData.Builder()
                    .accuracy(accuracy)
                    .direction(heading)
                    .latitude(latitude)
                    .longitude(longitude).build();
            baiduMap.setMyLocationData(locationData);
        }
        lastHeading = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
