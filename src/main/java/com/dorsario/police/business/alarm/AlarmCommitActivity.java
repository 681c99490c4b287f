/*
 * Builds a screen for filing an alarm report with a description, up to three photos or videos, the
 * reporter's name and phone, and a place shown on a map. Location fixes arrive through onRefresh
 * under the "location" tag. Algorithm may smooth each fix against a short history before locHander
 * moves the marker. Dragging the map reverse-geocodes the new centre into the place label. Commit
 * checks the fields, builds paramsMap with a fresh att_group_id and hands the media and params to
 * AlarmService. Upload events that come back through onRefresh are acted on only when their
 * taskTag equals that id.
 */
package com.dorsario.police.business.alarm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidnetworking.interfaces.UploadProgressListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.hy.lib.business.base.ResOption;
import com.hy.lib.business.base.interfaces.SelectResInterface;
import com.hy.lib.libs.fastnetwork.FastNetManager;
import com.hy.lib.libs.netmanager.interfaces.NetWorkInterface;
import com.hy.lib.utils.GsonUtils;
import com.hy.lib.utils.MD5Util;
import com.hy.lib.utils.PtrCLog;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorsario.police.R;
import com.dorsario.police.PoliceApplication;
import com.dorsario.police.base.BaseClientActivity;
import com.dorsario.police.base.UserDataUtil;
import com.dorsario.police.libs.selectres.SelectResGridAdapter;
import com.dorsario.police.model.AlarmResponseEntity;
import com.dorsario.police.model.db.UserData;
import com.dorsario.police.service.AlarmService;
import com.dorsario.police.service.LocationManager;
import com.dorsario.police.service.Utils;
import com.dorsario.police.service.task.UploadTask;
import com.dorsario.police.utils.ToastUtil;
import com.dorsario.police.view.MyEditText;
import com.dorsario.police.view.NoScrollGridView;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AlarmCommitActivity extends BaseClientActivity {
    @BindView(R.id.et_content) MyEditText etContent;
    @BindView(R.id.gv_pic) NoScrollGridView gvPic;
    @BindView(R.id.tv_count) TextView tvCount;
    @BindView(R.id.tv_location_name) TextView tvLocationName;
    @BindView(R.id.et_name) EditText etName;
    @BindView(R.id.et_phone) EditText etPhone;
    @BindView(R.id.btn_commit) Button btnCommit;
    @BindView(R.id.scroll_view) ScrollView scrollView;
    @BindView(R.id.ll_top) LinearLayout ll_top;
    @BindView(R.id.ll_location) LinearLayout ll_location;
    MapView mMapView;
    BaiduMap mBaiduMap;
    private LocationManager locationManager;
    private SelectResGridAdapter selectAdapter;
    private ArrayList<LocalMedia> selectList;
    private ProgressDialog progressDialog;
    private HashMap<String, String> paramsMap;
    /**
     * Holds at most six recent fixes, oldest first. Algorithm trims it to five before scoring a
     * new fix and then appends that fix.
     */
    private LinkedList<LocationEntity> locationList = new LinkedList<LocationEntity>();// 存放历史定位结果的链表
    private UserData userData;
    private GeoCoder geoCoder;
    /**
     * Set to a new lowercase UUID on every submission in getParamsMap. Upload events in onRefresh
     * are handled only when their taskTag equals this value.
     */
    private String att_group_id = "";
    /**
     * City, district and street of the latest accepted fix, sent as alarm_address. The label text
     * can instead hold a reverse-geocoded address.
     */
    private String location_name = "";
    /**
     * The single marker on the map; it is removed before a new one is added, so only one is shown.
     */
    private Overlay overlay;
    /**
     * Runs on the thread that created the activity. It reads the fix and the iscalculate flag put
     * into the Bundle by onRefresh and Algorithm.
     */
    private Handler locHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                BDLocation location = msg.getData().getParcelable("loc");
                int iscal = msg.getData().getInt("iscalculate");
                if (location != null) {
                    LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
                    BitmapDescriptor bitmap;
                    if (iscal == 0) {
                        bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.location_icon);
                    } else {
                        bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.location_icon);
                    }
                    // The marker is pinned at the current screen position of the map centre.
                    // Recentring the map below keeps that pin over the new point.
                    Point mScreenCenterPoint = mBaiduMap.getProjection().toScreenLocation(mBaiduMap.getMapStatus().target);
                    OverlayOptions option = new MarkerOptions().position(point).fixedScreenPosition(mScreenCenterPoint).icon(bitmap).draggable(true);
                    if (overlay != null) {
                        overlay.remove();
                    }
                    overlay = mBaiduMap.addOverlay(option);
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
                }
            } catch (Exception e) {

            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.aty_alarm_commit);
        ButterKnife.bind(this);
        initData();
        initView();
        initEvent();
        PtrCLog.d("alarm onCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        PtrCLog.d("alarm onStart");
    }

    /**
     * Keeps an existing selectList and paramsMap. The user and geocoder are fetched again on each
     * call.
     */
    private void initData() {
        if (selectList == null) {
            selectList = new ArrayList<>();
        }
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }
        userData = UserDataUtil.getUser();
        geoCoder = GeoCoder.newInstance();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        setTitleText("可视报警");
        setRightText("报警追踪");
        setTitleShow(true, false, false, true);
        selectAdapter = new SelectResGridAdapter(this, selectList);
        selectAdapter.setCanAdd(true);
        selectAdapter.setCanDelete(true);
        gvPic.setAdapter(selectAdapter);
        // The map is built 150 ms after the layout instead of inline. mMapView and mBaiduMap stay
        // null until then, so later code checks them or relies on the handler's catch.
        PoliceApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                addMapView();
            }
        }, 150);
        updateView();
    }

    /**
     * Name and phone fields are filled from the stored user's userName and userAccount. When there
     * is no user, the fields keep their current text.
     */
    private void updateView() {
        if (userData != null) {
            etName.setText(userData.userName);
            etPhone.setText(userData.userAccount);
        }
    }

    /**
     * 动态添加地图
     */
    private void addMapView() {
        // The MapView is created in code and fills ll_top, replacing any earlier child view.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mMapView = new MapView(this);
        // It stays invisible until the onMapLoaded callback below shows it.
        mMapView.setVisibility(View.INVISIBLE);
        ll_top.removeAllViews();
        ll_top.addView(mMapView, lp);
        mBaiduMap = mMapView.getMap();//创建百度地图对象
        //设置地图为普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Zoom level 16 is applied before any fix arrives. Later moves only change the centre, so
        // they keep this zoom.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
        locationManager = PoliceApplication.getInstance().locationService;
        // Seeds the location data from the client's last known fix, if there is one. The
        // my-location layer is then switched off, and fixes are drawn as the marker instead.
        BDLocation bdLocation = locationManager.getClient().getLastKnownLocation();
        if (bdLocation != null) {
            MyLocationData myLocationData = new MyLocationData.Builder().latitude(bdLocation.getLatitude()).longitude(bdLocation.getLongitude()).build();
            mBaiduMap.setMyLocationData(myLocationData);
        }
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mMapView.setVisibility(View.VISIBLE);
            }
        });
        mBaiduMap.setOnMapRenderCallbadk(new BaiduMap.OnMapRenderCallback() {
            @Override
            public void onMapRenderFinished() {
            }
        });
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }


            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            // Runs once a pan or zoom settles. It reverse-geocodes the new centre, and the result
            // overwrites tvLocationName.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                PtrCLog.d("mapstatus=" + mapStatus);
                myLatLng(mapStatus.target);
            }
        });
        //设置定位服务
        LocationClientOption mOption = locationManager.getDefaultLocationClientOption();
        // Battery-saving mode with bd09ll coordinates, which is the coordinate type the Baidu map
        // SDK draws in.
        mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//设置定位模式为低功耗
        mOption.setCoorType("bd09ll");//设置返回的定位结果坐标系
        locationManager.setLocationOption(mOption);
        locationManager.registerDefaultListener();
        // Stopping before starting makes the client restart with the new option.
        locationManager.stop();
        locationManager.start();// 定位SDK
    }

    /**
     * 事件处理
     */
    private void initEvent() {
        selectAdapter.setAddPicListener(new SelectResGridAdapter.OnAddPicListener() {
            @Override
            public void onAdd(View v) {
                selectMedia();
            }
        });
        // Removes the tapped item, then refreshes the grid and the "count/max" label.
        selectAdapter.setOnDeleteListener(new SelectResGridAdapter.OnDeleteListener() {
            @Override
            public void onDelete(View v, int position, LocalMedia entity) {
                selectList.remove(entity);
                selectAdapter.setDatas(selectList);
                selectAdapter.notifyDataSetChanged();
                tvCount.setText(selectList.size() + "/" + selectAdapter.getSelectMax());
            }
        });
        selectAdapter.setPreviewListener(new SelectResGridAdapter.OnPreviewListener() {
            @Override
            public void onPreview(View v, int position, List<LocalMedia> paths) {
                // The bounds check ignores stale positions. A video opens in the video preview. A
                // photo is previewed alone, as a one-item list at index 0.
                if (position < paths.size()) {
                    LocalMedia media = paths.get(position);
                    if (PictureMimeType.isVideo(media.getPictureType())) {
                        startPreviewVideo(media.getPath());
                    } else {
                        List<LocalMedia> temp = new ArrayList<>();
                        temp.add(media);
                        startPreviewPhoto(0, temp);
                    }
                }
            }
        });
    }

    @Override
    protected void rightClickEvent() {
        super.rightClickEvent();
        if (isLogin()) {
            startActivity(new Intent(this, AlarmTraceListActivity.class));
        }
    }

    @Override
    protected void onRefresh(String tag, Object data) {
        super.onRefresh(tag, data);
        if ("location".equals(tag)) {
            BDLocation location = (BDLocation) data;
            // Only fixes with location type 161 or 66 are used; all others are ignored, and
            // neither the marker nor the label changes.
            if (location != null && (location.getLocType() == 161 || location.getLocType() == 66)) {
                Message locMsg = locHander.obtainMessage();
                Bundle locData = null;
                // Algorithm may overwrite the fix's coordinates in place before it is drawn. The
                // label uses the fix's city, district and street text.
                locData = Algorithm(location);
                if (locData != null) {
                    locData.putParcelable("loc", location);
                    locMsg.setData(locData);
                    locHander.sendMessage(locMsg);
                }
                tvLocationName.setText(location.getCity() + location.getDistrict() + location.getStreet());
                location_name = location.getCity() + location.getDistrict() + location.getStreet();
            }
        } else if ("alarm_show_loading".equals(tag)) {
            UploadTask uploadTask = (UploadTask) data;
            // The equality test drops events from any other upload task, so an event whose tag
            // differs from the current att_group_id is ignored.
            if (uploadTask != null && att_group_id.equals(uploadTask.taskTag)) {
                showLoadingDialog();
            }
        } else if ("alarm_hide_loading".equals(tag)) {
            UploadTask uploadTask = (UploadTask) data;
            if (uploadTask != null && att_group_id.equals(uploadTask.taskTag)) {
                hideLoadingDialog();
            }
        } else if ("alarm_upload_progress".equals(tag)) {
            UploadTask uploadTask = (UploadTask) data;
            if (uploadTask != null && att_group_id.equals(uploadTask.taskTag)) {//更新进度条
                showProgressDialog(uploadTask.currentTotalProgress);
            }
        } else if ("alarm_success".equals(tag)) {
            UploadTask uploadTask = (UploadTask) data;
            if (uploadTask != null && att_group_id.equals(uploadTask.taskTag)) {
                // uploadTask.result is parsed as JSON. Code "200" clears the form; any other code
                // shows the server's message. An unparseable result shows nothing.
                AlarmResponseEntity entity = GsonUtils.parseJson(uploadTask.result, AlarmResponseEntity.class);
                if (entity != null) {
                    if ("200".equals(entity.code)) {
                        clearData();
                        ToastUtil.show(this, "报警提交成功");
                    } else {
                        ToastUtil.show(this, entity.message);
                    }
                }
            }
        } else if ("alarm_fail".equals(tag)) {
            UploadTask uploadTask = (UploadTask) data;
            if (uploadTask != null && att_group_id.equals(uploadTask.taskTag)) {
                ToastUtil.show(mActivity, "报警提交失败");
            }
        } else if ("login_success".equals(tag)) {
            // Login and logout both reload the user and refill the name and phone fields.
            userData = UserDataUtil.getUser();
            updateView();
        } else if ("logout_success".equals(tag)) {
            userData = UserDataUtil.getUser();
            updateView();
        }
    }

    /**
     * Clears the description and media. The name, phone and place are kept for the next report.
     */
    private void clearData() {
        etContent.setText("");
        selectList.clear();
        selectAdapter.notifyDataSetChanged();
    }

    /**
     * 人为定位算法处理
     *
     * @param location
     * @return
     */
    private Bundle Algorithm(BDLocation location) {
        // Always returns a non-null Bundle that holds "iscalculate": 1 when the fix was averaged,
        // 0 otherwise. The caller adds "loc".
        Bundle locData = new Bundle();
        // Scoring starts only once two earlier fixes are stored. The first two fixes are stored
        // unchanged with flag 0.
        if (!locationList.isEmpty() && locationList.size() >= 2) {
            // When six entries are stored, the oldest is dropped, so the loop sees at most five.
            // That is indices 0 to 4, so Utils.EARTH_WEIGHT needs at least five entries.
            if (locationList.size() > 5) {
                locationList.removeFirst();
            }

            double score = 0;
            for (int i = 0; i < locationList.size(); ++i) {
                LatLng lastPoint = new LatLng(locationList.get(i).location.getLatitude(), locationList.get(i).location.getLongitude());
                LatLng curPoint = new LatLng(location.getLatitude(), location.getLongitude());
                double distance = DistanceUtil.getDistance(lastPoint, curPoint);
                // Distance in metres divided by milliseconds since that entry was stored, then
                // divided by 1000. For example, 10 m after 2000 ms gives 10 / 2000 / 1000 =
                // 0.000005.
                double curSpeed = distance / (System.currentTimeMillis() - locationList.get(i).time) / 1000;
                score += curSpeed * Utils.EARTH_WEIGHT[i];
            }
            // Inside this score window, the new fix is replaced by the midpoint with the newest
            // stored fix. For example, a stored fix at (30.0000, 120.0000) and a new fix at
            // (30.0002, 120.0004) become (30.0001, 120.0002).
            if (score > 0.00000999 && score < 0.00005) { //认为不动或者是人为漂移,判断是否算法更优
                location.setLongitude((locationList.get(locationList.size() - 1).location.getLongitude() + location.getLongitude()) / 2);
                location.setLatitude((locationList.get(locationList.size() - 1).location.getLatitude() + location.getLatitude()) / 2);
                locData.putInt("iscalculate", 1);
            } else {
                locData.putInt("iscalculate", 0);
            }
            // The fix is stored after any averaging, so later scores are measured against the
            // smoothed point.
            LocationEntity newLocation = new LocationEntity();
            newLocation.location = location;
            newLocation.time = System.currentTimeMillis();
            locationList.add(newLocation);
        } else {
            LocationEntity temp = new LocationEntity();
            temp.location = location;
            temp.time = System.currentTimeMillis();
            locData.putInt("iscalculate", 0);
            locationList.add(temp);
        }
        return locData;
    }

    /**
     * 反地理编码
     *
     * @param latLng
     */
    private void myLatLng(LatLng latLng) {
        // The geocoder listener is replaced on every call. If several reverse lookups are still
        // running, each reply is handled by the latest listener.
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            // 编码
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                final String s = "地址：" + result.getAddress();
                PtrCLog.i("BaiDu", "onGetGeoCodeResult: " + result.getAddress());
            }

            // 反编码
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // A null result or any error code shows a toast and leaves the label as it was.
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(AlarmCommitActivity.this, "找不到该地址！", Toast.LENGTH_SHORT).show();
                    return;
                }
                PtrCLog.i("BaiDu", "onGetReverseGeoCodeResult: " + reverseGeoCodeResult.getAddress());
                tvLocationName.setText(reverseGeoCodeResult.getAddress());
            }
        });
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            locationManager.unregisterDefaultListener();
            locationManager.stop();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
        PtrCLog.d("alarm onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @OnClick({R.id.ll_location, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_location:
                // Tapping the location row restarts the location client to request a new fix.
                locationManager.restart();
                break;
            case R.id.btn_commit:
                // Nothing is sent unless the user is logged in and every field passes checkData.
                if (isLogin() && checkData()) {
                    // This call also creates the new att_group_id that the upload events in
                    // onRefresh are matched against.
                    getParamsMap();
                    Intent intent = new Intent(mActivity, AlarmService.class);
                    // The selected media and the params map go to AlarmService as intent extras.
                    intent.putParcelableArrayListExtra("list", selectList);
                    intent.putExtra("params", paramsMap);
                    startService(intent);
                }
                break;
        }
    }

    private void selectMedia() {
        // Asks only for the remaining slots out of three. For example, with one item chosen, up to
        // two more can be picked.
        ResOption resOption = new ResOption().maxSelectNum(3 - selectList.size()).enableCrop(false).selectType(0).showCamera(true);
        selectResource(resOption, new SelectResInterface() {
            @Override
            public void onBaseSelectSuccess(List<LocalMedia> resultList) {
                // Results are appended to the current selection. An empty or null result changes
                // nothing.
                if (resultList != null && resultList.size() > 0) {
                    selectList.addAll(resultList);
                    selectAdapter.setDatas(selectList);
                    selectAdapter.notifyDataSetChanged();
                    tvCount.setText(selectList.size() + "/" + selectAdapter.getSelectMax());
                }
            }

            @Override
            public void onBaseSelectSuccess(LocalMedia localMedia) {

            }
        });
    }

    /**
     * Checks the place, description, name and phone in that order. Only the first empty field is
     * reported, with one toast, and false is returned.
     */
    private boolean checkData() {
        boolean result = true;
        String location = tvLocationName.getText().toString();
        String description = etContent.getText().toString();
        String name = etName.getText().toString();
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(location)) {
            result = false;
            ToastUtil.show(this, "位置信息为空");
        } else if (TextUtils.isEmpty(description)) {
            result = false;
            ToastUtil.show(this, "警情描述为空");
        } else if (TextUtils.isEmpty(name)) {
            result = false;
            ToastUtil.show(this, "报警人姓名为空");
        } else if (TextUtils.isEmpty(phone)) {
            result = false;
            ToastUtil.show(this, "报警人电话为空");
        }
        return result;
    }

    /**
     * Rebuilds the map from scratch on each commit, so values from an earlier attempt do not
     * remain.
     */
    private void getParamsMap() {
        paramsMap.clear();
        paramsMap.put("user_name", etName.getText().toString());
        paramsMap.put("user_phone", etPhone.getText().toString());
        // The ID card and user key are added only when a stored user exists.
        if (userData != null) {
            paramsMap.put("user_idcard", userData.identity_card);
            paramsMap.put("user_pk", userData.user_pk);
        }

        // alarm_address comes from the last GPS fix. happen_alarm_address comes from the label,
        // which may hold the address found by dragging the map instead.
        paramsMap.put("alarm_address", location_name);//出警地址
        paramsMap.put("happen_alarm_address", tvLocationName.getText().toString());//事发地址
        paramsMap.put("alarm_description", etContent.getText().toString());
        long time = Calendar.getInstance().getTimeInMillis();
        att_group_id = UUID.randomUUID().toString().toLowerCase();
        paramsMap.put("att_group_id", att_group_id);
        Timestamp timestamp = new Timestamp(time);
    }

    /**
     * Sends one file with fixed form fields through FastNetManager. It includes the file's MD5 and
     * logs progress and the response.
     */
    private void testUpload() {
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("Connection", "close");
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("school_id", "94");
        paramsMap.put("user_id", "140617");
        paramsMap.put("dir", "blog");
        paramsMap.put("type_", "jpg");
        File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "com.huiyun.parent.kindergarten/files/image/temp/282806uploadpic.jpg");
        paramsMap.put("md5", MD5Util.getFileMD5(file));
        paramsMap.put("fileName", "282806uploadpic.jpg");
        Map<String, File> fileMap = new HashMap<String, File>();
        PtrCLog.d("exists=" + file.exists());
        fileMap.put("image", file);
        FastNetManager.doUpload("http://images.example/image/uploadImage.action", this, null, headerMap, paramsMap, fileMap, new UploadProgressListener() {
            @Override
            public void onProgress(long bytesUploaded, long totalBytes) {
                // Converts bytes to a whole percentage. For example, 512 of 2048 bytes gives
                // (int)(0.25 * 100) = 25.
                int progress = (int) ((bytesUploaded / (totalBytes * 1.0f)) * 100);
                PtrCLog.d("TAG5", "upload progress=" + progress);
                PtrCLog.d("TAG5", "bytesUploaded =" + bytesUploaded);
                PtrCLog.d("TAG5", "totalBytes =" + totalBytes);
            }
        }, new NetWorkInterface<String>() {
            @Override
            public void onSuccess(String s) {
                PtrCLog.d("result=" + s);
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onCancel(Exception e) {

            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onPrepare() {

            }

            @Override
            public void onFinally() {

            }
        });
    }

    /**
     * Sends the same multipart form as testUpload, this time through the xUtils http client, and
     * logs progress and the reply.
     */
    private void testUpload2() {
        RequestParams params = new RequestParams("http://images.example/image/uploadImage.action");
        params.setMultipart(true);
        params.addBodyParameter("school_id", "94");
        params.addBodyParameter("user_id", "140617");
        params.addBodyParameter("dir", "blog");
        params.addBodyParameter("type_", "jpg");
        File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "com.huiyun.parent.kindergarten/files/image/temp/282806uploadpic.jpg");
        params.addBodyParameter("md5", MD5Util.getFileMD5(file));
        params.addBodyParameter("fileName", "282806uploadpic.jpg");
        PtrCLog.d("exists=" + file.exists());
        params.addBodyParameter("image", file);
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String s) {
                PtrCLog.d("result=" + s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long l, long l1, boolean b) {
                // The same percentage formula applied to the xUtils current and total byte counts.
                // For example, 300 of 1200 gives 25.
                int progress = (int) ((l / (l1 * 1.0f)) * 100);
                PtrCLog.d("TAG5", "upload progress=" + progress);
                PtrCLog.d("TAG5", "bytesUploaded =" + l);
                PtrCLog.d("TAG5", "totalBytes =" + l1);
            }
        });

    }

    /**
     * 显示progress
     *
     * @param progress
     */
    private void showProgressDialog(int progress) {
        // The dialog is created lazily on the first progress event, with a 0 to 100 range, and is
        // then reused across uploads.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置风格为水平进度条
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMax(100);
            progressDialog.setProgress(0);
            progressDialog.setMessage("上传中...");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();//显示进度条
        }

        // When progress reaches 100 or more, the dialog is dismissed. The progress value is still
        // set afterwards, so a later upload starts from the stored value until its first event
        // arrives.
        if (progress >= 100) {
            progressDialog.setMessage("上传完成");
            progressDialog.dismiss();
        }
        progressDialog.setProgress(progress);


    }

    /**
     * One entry in the location history: a fix plus the time it was stored, which Algorithm uses
     * to work out speed.
     */
    class LocationEntity {
        BDLocation location;
        long time;
    }
}
