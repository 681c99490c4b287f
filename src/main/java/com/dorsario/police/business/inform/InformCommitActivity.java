/*
 * Collects a reward report: the reporter's name and phone, a text description, picked photos or
 * videos, and a location shown on an embedded map, then hands everything to a background upload
 * service. The map is created 150 ms after the screen is built. Location fixes arrive through
 * onRefresh with tag "location", are smoothed against recent fixes by Algorithm, and are drawn as
 * a marker by locHander; when the map stops moving, its center is reverse-geocoded into the
 * address label. On commit, getParamsMap and getFileMap rebuild the shared maps from the form and
 * selectList and start InformService. Upload events return through onRefresh and are matched to
 * this submission by the WJLSH id that getParamsMap generates.
 */
package com.dorsario.police.business.inform;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hy.lib.business.base.ResOption;
import com.hy.lib.business.base.interfaces.SelectResInterface;
import com.hy.lib.business.dialog.PromptDialog;
import com.hy.lib.libs.fastnetwork.FastNetManager;
import com.hy.lib.libs.netmanager.interfaces.NetWorkInterface;
import com.hy.lib.utils.GsonUtils;
import com.hy.lib.utils.PtrCLog;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorsario.police.R;
import com.dorsario.police.PoliceApplication;
import com.dorsario.police.base.BaseClientActivity;
import com.dorsario.police.base.UserDataUtil;
import com.dorsario.police.libs.selectres.SelectResGridAdapter;
import com.dorsario.police.model.InformResonseEntity;
import com.dorsario.police.model.db.UserData;
import com.dorsario.police.service.InformService;
import com.dorsario.police.service.LocationManager;
import com.dorsario.police.service.Utils;
import com.dorsario.police.service.task.UploadTask;
import com.dorsario.police.utils.DateUtils;
import com.dorsario.police.utils.ToastUtil;
import com.dorsario.police.view.MyEditText;
import com.dorsario.police.view.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * Holds the per-screen state shared by the form, the map callbacks and the upload event handler:
 * the media list, the parameter and file maps, the submission id and the recent location fixes.
 */
public class InformCommitActivity extends BaseClientActivity {

    @BindView(R.id.ll_top)
    LinearLayout ll_top;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_location_name)
    TextView tvLocationName;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_content)
    MyEditText etContent;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.gv_pic)
    NoScrollGridView gvPic;
    @BindView(R.id.ll_location)
    LinearLayout ll_location;
    @BindView(R.id.imageView2)
    ImageView imageView2;

    /**
     * Stays null until addMapView runs from the delayed post in initView, so map-related callbacks
     * can fire before it exists.
     */
    BaiduMap mBaiduMap;
    /**
     * Algorithm drops the oldest entry only when there are more than five before it appends the
     * new fix, so the list holds at most six entries.
     */
    private LinkedList<LocationEntity> locationList = new LinkedList<>(); // 存放历史定位结果的链表，最大存放当前结果的前5次定位结果
    private LocationManager locationManager;
    private SelectResGridAdapter selectAdapter;
    /**
     * One list backs the grid adapter, is sent in the service intent, and is read by both
     * parameter builders; selectMedia caps its size at three.
     */
    private ArrayList<LocalMedia> selectList;
    /**
     * paramsMap and fileMap are cleared and refilled on every commit, so values from an earlier
     * submission never carry over.
     */
    private HashMap<String, String> paramsMap;
    private HashMap<String, File> fileMap;
    private UserData userData;
    private ProgressDialog progressDialog;
    /**
     * getParamsMap replaces this with a fresh random UUID on each commit. onRefresh ignores upload
     * events whose taskTag differs from it, so only the latest submission updates this screen.
     */
    private String WJLSH = "";  //附件请求号，作为每次提交信息的唯一标识
    //地址
    private String location_name = "";
    /**
     * Created once in initData; myLatLng installs a new result listener on it for every lookup.
     */
    private GeoCoder geoCoder;
    MapView mMapView;
    /**
     * The single marker currently on the map; locHander removes it before adding the next one, so
     * at most one marker is shown.
     */
    private Overlay overlay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist and be bound before initData, initView and initEvent run. initEvent
        // must follow initView because it attaches listeners to the adapter that initView creates.
        initContentView(R.layout.aty_inform_commit);
        ButterKnife.bind(this);
        initData();
        initView();
        initEvent();
    }

    private void initData() {
        // The null checks keep lists that already exist, so calling this again does not discard a
        // selection.
        if (selectList == null) selectList = new ArrayList<>();
        if (paramsMap == null) paramsMap = new HashMap<>();
        if (fileMap == null) fileMap = new HashMap<>();
        this.userData = UserDataUtil.getUser();
        geoCoder = GeoCoder.newInstance();
    }

    /**
     * Builds the map in code and makes it the only child of ll_top. It stays invisible until the
     * map reports it has loaded. It then switches the shared location client to battery-saving
     * mode with bd09ll coordinates and restarts it, which feeds fixes back through onRefresh.
     */
    private void addMapView() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mMapView = new MapView(this);
        mMapView.setVisibility(View.INVISIBLE);
        ll_top.removeAllViews();
        ll_top.addView(mMapView, lp);

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16f));

        //定位
        locationManager = ((PoliceApplication) PoliceApplication.getInstance()).locationService;
        // Seeds the map with the last known position before any fresh fix arrives; if the client
        // has none, this step is skipped.
        BDLocation bdLocation = locationManager.getClient().getLastKnownLocation();
        if (bdLocation != null) {
            MyLocationData myLocationData = new MyLocationData
                    .Builder()
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .build();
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

        // The built-in my-location layer is off; the position is shown only by the marker that
        // locHander adds.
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

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                PtrCLog.d("mapstatus=" + mapStatus);
                // Runs after the user finishes a pan or zoom: the new map center is looked up and
                // the result replaces the address label text.
                myLatLng(mapStatus.target);
            }
        });

        LocationClientOption mOption = locationManager.getDefaultLocationClientOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        mOption.setCoorType("bd09ll");
        locationManager.setLocationOption(mOption);
        locationManager.registerDefaultListener();
        // Stopping before starting restarts the client, so it runs with the option set just above.
        locationManager.stop();
        locationManager.start();
    }

    private void initView() {
        setTitleText("有奖举报");
        setRightText("已举报");
        setTitleShow(true, false, false, true);
        selectAdapter = new SelectResGridAdapter(this, selectList);
        selectAdapter.setCanAdd(true);
        selectAdapter.setCanDelete(true);
        gvPic.setAdapter(selectAdapter);
        //逻辑弹出对话框框提醒
        showReminderDialog();

        //延迟加载地图
        PoliceApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                addMapView();
            }
        }, 150);

        updateView();
    }

    /**
     * When userData is null, for example after a logout with no user stored, the name and phone
     * fields keep whatever text they already hold.
     */
    private void updateView() {
        if (userData != null) {
            etName.setText(userData.userName);
            etPhone.setText(userData.userAccount);
        }
    }

    private void initEvent() {
        selectAdapter.setAddPicListener(new SelectResGridAdapter.OnAddPicListener() {
            @Override
            public void onAdd(View v) {
                selectMedia();
            }
        });

        selectAdapter.setOnDeleteListener(new SelectResGridAdapter.OnDeleteListener() {
            @Override
            public void onDelete(View v, int position, LocalMedia entity) {
                // Removes the item by object equality, then resets the adapter data and updates
                // the "selected/maximum" counter.
                selectList.remove(entity);
                selectAdapter.setDatas(selectList);
                selectAdapter.notifyDataSetChanged();
                tvCount.setText(selectList.size() + "/" + selectAdapter.getSelectMax());
            }
        });

        //预览
        selectAdapter.setPreviewListener(new SelectResGridAdapter.OnPreviewListener() {
            @Override
            public void onPreview(View v, int position, List<LocalMedia> paths) {
                // Positions past the end of the list are ignored, so taps on extra grid cells do
                // nothing.
                if (position < paths.size()) {
                    LocalMedia mediaBean = paths.get(position);
                    if (PictureMimeType.isVideo(mediaBean.getPictureType())) {
                        //视频预览
                        startPreviewVideo(mediaBean.getPath());
                    } else {
                        //图片预览
                        List<LocalMedia> temp = new ArrayList<>();
                        temp.add(mediaBean);
                        startPreviewPhoto(0, temp);
                    }
                }
            }
        });

    }

    @Override
    protected void rightClickEvent() {
        super.rightClickEvent();
        // The history of submitted reports opens only for a logged-in user; otherwise the tap does
        // nothing further here.
        if (isLogin()) {
            startActivity(new Intent(this, InformListActivity.class));
        }
    }

    /**
     * 显示有奖举报的须知
     */
    private void showReminderDialog() {
        final PromptDialog promptDialog = new PromptDialog(this);
        promptDialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_inform_reminder, null);
        promptDialog.setView(view);
        Button btn_ok = view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
            }
        });

        promptDialog.setTitleText("有奖举报须知");
        promptDialog.setTitleTextColor(getResources().getColor(R.color.text_red_color));
        promptDialog.getLlBottom().setVisibility(View.GONE);
        promptDialog.getIvhorDivider().setVisibility(View.GONE);
    }

    /**
     * 显示提交成功的dialog
     */
    private void showCommitSuccessDialog(final String cxbh) {
        final PromptDialog promptDialog = new PromptDialog(this);
        promptDialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_inform_commit_success, null);
        promptDialog.setView(view);
        LinearLayout ll_parent = view.findViewById(R.id.ll_parent);
        TextView tv_num_text = view.findViewById(R.id.tv_num_text);
        tv_num_text.setText(getString(R.string.inform_num_text, cxbh));
        ll_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
            }
        });
        promptDialog.getLlTop().setVisibility(View.GONE);
        promptDialog.getIvTitleDivider().setVisibility(View.GONE);
        promptDialog.getLlBottom().setVisibility(View.GONE);
        promptDialog.getIvhorDivider().setVisibility(View.GONE);
    }

    @Override
    protected void onRefresh(String tag, Object data) {
        super.onRefresh(tag, data);
        if ("location".equals(tag)) {
            BDLocation location = (BDLocation) data;
            // Only network and offline fixes are processed; every other fix type, GPS included, is
            // ignored here.
            if (location != null && (location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation)) {
                Message locMsg = locHander.obtainMessage();
                // Algorithm may overwrite the fix's coordinates with an average before the fix is
                // attached to the message, so the marker is drawn at the smoothed point.
                Bundle locData = Algorithm(location);
                if (locData != null) {
                    locData.putParcelable("loc", location);
                    locMsg.setData(locData);
                    locHander.sendMessage(locMsg);
                }
                // The label is built from city, district and street. A later reverse geocode after
                // the map moves replaces it with the full address.
                tvLocationName.setText(location.getCity() + location.getDistrict() + location.getStreet());
                location_name = location.getCity() + location.getDistrict() + location.getStreet();

            }
        } else if ("inform_show_loading".equals(tag)) {//举报提交显示loading
            UploadTask uploadTask = (UploadTask) data;
            // The taskTag check ties each upload event to the submission whose WJLSH is current.
            if (uploadTask != null && WJLSH.equals(uploadTask.taskTag)) {
                showLoadingDialog();
            }
        } else if ("inform_hide_loading".equals(tag)) {//举报提交隐藏loading
            UploadTask uploadTask = (UploadTask) data;
            if (uploadTask != null && WJLSH.equals(uploadTask.taskTag)) {
                hideLoadingDialog();
            }
        } else if ("inform_upload_progress".equals(tag)) {//上传进度
            UploadTask uploadTask = (UploadTask) data;
            if (uploadTask != null && WJLSH.equals(uploadTask.taskTag)) {
                showProgressDialog(uploadTask.currentTotalProgress);
            }
        } else if ("inform_success".equals(tag)) { //提交成功
            UploadTask uploadTask = (UploadTask) data;
            if (uploadTask != null && WJLSH.equals(uploadTask.taskTag)) {
                // The server reports success as the string "true" in ZT. Only then is the form
                // cleared and the case number shown. If the result cannot be parsed into an
                // entity, no toast appears at all.
                InformResonseEntity entity = GsonUtils.parseJson(uploadTask.result, InformResonseEntity.class);
                if (entity != null) {
                    if ("true".equals(entity.ZT)) {
                        clearData();
                        if (entity.DATA != null) {
                            showCommitSuccessDialog(entity.DATA.CXBH);
                        }
                        ToastUtil.show(this, "举报提交成功");
                    } else {
                        ToastUtil.show(this, "举报提交失败");
                    }
                }
            }
        } else if ("inform_fail".equals(tag)) { //提交失败
            UploadTask uploadTask = (UploadTask) data;
            if (uploadTask != null && WJLSH.equals(uploadTask.taskTag)) {
                ToastUtil.show(mActivity, "举报提交失败");
            }
        } else if ("login_success".equals(tag)) { //登录成功
            // Login and logout both re-read the stored user and refill the name and phone fields
            // from it.
            this.userData = UserDataUtil.getUser();
            updateView();
        } else if ("logout_success".equals(tag)) { //退出登录成功
            this.userData = UserDataUtil.getUser();
            updateView();
        }
    }

    /**
     * Clears only the description and the media; name, phone and location stay for the next
     * report.
     */
    private void clearData() {
        etContent.setText("");
        selectList.clear();
        selectAdapter.notifyDataSetChanged();
    }

    /**
     * 根据前后几次定位结果，判断当前定位的准确性
     */
    private Bundle Algorithm(BDLocation location) {
        Bundle locData = new Bundle();

        if (locationList.isEmpty() || locationList.size() < 2) {
            LocationEntity temp = new LocationEntity();
            temp.location = location;
            temp.time = System.currentTimeMillis();
            locData.putInt("iscalculate", 0);
            locationList.add(temp);
        } else {
            if (locationList.size() > 5)
                locationList.removeFirst(); // 保持请求结果在6个以内
            double score = 0;
            for (int i = 0; i < locationList.size(); ++i) {
                LatLng lastPoint = new LatLng(locationList.get(i).location.getLatitude(),
                        locationList.get(i).location.getLongitude());
                LatLng curPoint = new LatLng(location.getLatitude(), location.getLongitude());
                double distance = DistanceUtil.getDistance(lastPoint, curPoint);
                double curSpeed = distance / (System.currentTimeMillis() - locationList.get(i).time) / 1000;
                score += curSpeed * Utils.EARTH_WEIGHT[i];
            }
            if (score > 0.00000999 && score < 0.00005) { // 经验值
                // This changes the BDLocation itself. For example, a stored longitude of 116.30
                // and a new one of 116.32 become 116.31, and the caller's marker uses this value.
                location.setLongitude(
                        (locationList.get(locationList.size() - 1).location.getLongitude() + location.getLongitude()) / 2);
                location.setLatitude(
                        (locationList.get(locationList.size() - 1).location.getLatitude() + location.getLatitude()) / 2);
                locData.putInt("iscalculate", 1);
            } else {
                locData.putInt("iscalculate", 0);
            }
            LocationEntity newLocation = new LocationEntity();
            newLocation.location = location;
            newLocation.time = System.currentTimeMillis();
            locationList.add(newLocation);
        }
        return locData;
    }

    /**
     * Created while the activity is constructed, so messages are handled on that thread's looper,
     * where the map and views can be touched.
     */
    private Handler locHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs inside a catch-all, so a fix that arrives before addMapView has created
            // mBaiduMap draws nothing.
            try {
                BDLocation location = msg.getData().getParcelable("loc");
                int iscal = msg.getData().getInt("iscalculate");
                if (location != null) {
                    LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
                    // 构建Marker图标
                    BitmapDescriptor bitmap = null;
                    if (iscal == 0) {
                        bitmap = BitmapDescriptorFactory
                                .fromResource(R.mipmap.location_icon);
                    } else {
                        bitmap = BitmapDescriptorFactory
                                .fromResource(R.mipmap.location_icon);
                    }
                    // 构建MarkerOption，用于在地图上添加Marker
                    //固定定位图标在地图中心
                    Point mScreenCenterPoint = mBaiduMap.getProjection().toScreenLocation(mBaiduMap.getMapStatus().target);
                    // The marker is pinned to the screen point of the current map center, so the
                    // icon stays centered while the map moves under it.
                    OverlayOptions option = new MarkerOptions().position(point).fixedScreenPosition(mScreenCenterPoint).icon(bitmap).draggable(true);
                    //在地图上添加Marker，并显示
                    if (overlay != null)
                        overlay.remove();
                    overlay = mBaiduMap.addOverlay(option);
                    // Recenters the map on the new fix after the old marker is replaced.
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));

                }

            } catch (Exception e) {
            }
        }
    };

    /**
     * 通过经纬度获取地址
     */
    private void myLatLng(LatLng latLng) {
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                String s = "地址：" + geoCodeResult.getAddress();
                PtrCLog.i("BaiDu", "onGetGeoCodeResult: " + geoCodeResult.getAddress());
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(InformCommitActivity.this, "找不到该地址！", Toast.LENGTH_SHORT).show();
                    return;
                }
                PtrCLog.i("BaiDu", "onGetReverseGeoCodeResult: " + reverseGeoCodeResult.getAddress());
                tvLocationName.setText(reverseGeoCodeResult.getAddress());
            }
        });
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    /**
     * Detaches this screen from the application-wide location client and stops it, then releases
     * the map if it was ever created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            locationManager.unregisterDefaultListener();
            locationManager.stop();
        }
        if (mMapView != null)
            mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Map lifecycle calls are forwarded only after addMapView has created the map.
        if (mMapView != null) mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) mMapView.onPause();
    }

    @OnClick({R.id.ll_location, R.id.btn_commit})
    public void onViewClicked(View view) {
        // The location row restarts the shared location client, which brings a new fix through
        // onRefresh and moves the marker.
        switch (view.getId()) {
            case R.id.ll_location:
                //重新定位，刷新地图
                locationManager.restart();
                break;
            case R.id.btn_commit:
                //提交举报信息
                if (isLogin() && checkData()) {
                    getParamsMap();
                    getFileMap();
                    Intent intent = new Intent(mActivity, InformService.class);
                    intent.putParcelableArrayListExtra("list", selectList);
                    intent.putExtra("params", paramsMap);
                    intent.putExtra("fileparams", fileMap);
                    // InformService receives the media list, the text parameters and the file map;
                    // results come back only through the onRefresh tags above.
                    startService(intent);
                }
                break;
        }
    }


    /**
     * HashMap<String, String>,参数 类型
     * XM   +
     * LXFS  +
     * ZJHM   +
     * LXDZ  +
     * BJNR  +
     * ZJLB  [{WJMC(文件名称):"",WJLX(文件类型):"",WJDX(文件大小):"",WJXH(文件序号):"",WJLSH(文件UUID):"",WJDZ(文件路径):"",}]
     */

    private void getParamsMap() {
        paramsMap.clear();
        paramsMap.put("XM", etName.getText().toString());
        paramsMap.put("LXFS", etPhone.getText().toString());
        if (userData != null) {
            paramsMap.put("ZJHM", userData.identity_card); //身份证号
            paramsMap.put("ID", userData.user_pk);    //用户id
        }
        paramsMap.put("LXDZ", tvLocationName.getText().toString());
        paramsMap.put("BJNR", etContent.getText().toString());
        paramsMap.put("BJSJ", DateUtils.getDateformatTimeForNow());
        //报警ip
        paramsMap.put("BJIP", "");
        //举报主题，默认携带
        paramsMap.put("JBBT", "【测试数据】");

        WJLSH = UUID.randomUUID().toString();
        paramsMap.put("WJLSH", WJLSH);

        JsonArray jsonArray = new JsonArray();
        if (selectList != null) {
            for (int i = 0; i < selectList.size(); i++) {
                LocalMedia localMedia = selectList.get(i);
                if (localMedia != null) {
                    String path = "";
                    // Chooses the file to send: a cut but uncompressed item uses the cut path, any
                    // compressed item uses the compressed path, and anything else uses the
                    // original path. Both branches of the second test are true exactly when the
                    // item is compressed.
                    if (localMedia.isCut() && !localMedia.isCompressed()) {
                        path = localMedia.getCutPath();
                    } else if (localMedia.isCompressed() || localMedia.isCut() && localMedia.isCompressed()) {
                        path = localMedia.getCompressPath();
                    } else {
                        path = localMedia.getPath();
                    }
                    File file = new File(path);
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("WJMC", file.getName());
                    jsonObject.addProperty("WJLX", getExtentName(file));
                    // File.length is 0 for a missing file, so such an entry is still listed with
                    // size 0, while getFileMap adds no file for it.
                    jsonObject.addProperty("WJDX", file.length());
                    // The index counts every position, null items included, so WJXH equals the i
                    // in the matching file[i] key from getFileMap.
                    jsonObject.addProperty("WJXH", String.valueOf(i));
                    jsonObject.addProperty("WJLSH", WJLSH);
                    jsonObject.addProperty("WJDZ", "");
                    jsonArray.add(jsonObject);
                }
            }
        }
        paramsMap.put("ZJLB", jsonArray.toString());


        long time = Calendar.getInstance().getTimeInMillis();
        java.sql.Timestamp ts = new java.sql.Timestamp(time);
    }

    /**
     * 获取文件类型
     */
    private String getExtentName(File file) {
        String result = "";
        if (file != null && file.exists()) {
            String path = file.getAbsolutePath();
            int index = path.lastIndexOf(".");
            if (index != -1) {
                result = path.substring(index + 1, path.length());
            }
        }
        return result;
    }

    /**
     * Uses the same path choice as getParamsMap and keys each existing file as file[i], so keys
     * can skip numbers where an item is null or its file is missing.
     */
    private void getFileMap() {
        fileMap.clear();
        if (selectList != null) {
            for (int i = 0; i < selectList.size(); i++) {
                LocalMedia localMedia = selectList.get(i);
                if (localMedia != null) {
                    String path = "";
                    if (localMedia.isCut() && !localMedia.isCompressed()) {
                        path = localMedia.getCutPath();
                    } else if (localMedia.isCompressed() || localMedia.isCut() && localMedia.isCompressed()) {
                        path = localMedia.getCompressPath();
                    } else {
                        path = localMedia.getPath();
                    }
                    File file = new File(path);
                    if (file.exists()) {
                        fileMap.put("file[" + i + "]", file);
                    }
                }
            }
        }
    }

    private void selectMedia() {
        // The picker is limited to the remaining slots out of three; for example, with one item
        // already chosen it allows two more. New picks are appended to the end of the list.
        ResOption resOption = new ResOption().maxSelectNum(3 - selectList.size())
                .enableCrop(false)
                .selectType(0)
                .showCamera(true);
        selectResource(resOption, new SelectResInterface() {
            @Override
            public void onBaseSelectSuccess(List<LocalMedia> resultList) {
                if (resultList != null && resultList.size() > 0) {
                    selectList.addAll(resultList);
                    selectAdapter.setDatas(selectList);
                    selectAdapter.notifyDataSetChanged();
                    tvCount.setText(selectList.size() + "/" + selectAdapter.getSelectMax());
                }
            }

            @Override
            public void onBaseSelectSuccess(LocalMedia resultBean) {

            }
        });
    }

    /**
     * Checks location, description, name and phone in that order. Only the first empty field shows
     * a toast, and any empty field blocks the commit.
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
     * Builds the same file map locally and posts it straight through FastNetManager, bypassing
     * InformService, paramsMap and WJLSH. Only the response text is logged.
     */
    private void testUpload() {
        HashMap<String, File> fileMap = new HashMap<>();
        if (selectList != null) {
            for (int i = 0; i < selectList.size(); i++) {
                LocalMedia localMedia = selectList.get(i);
                if (localMedia != null) {
                    String path = "";
                    if (localMedia.isCut() && !localMedia.isCompressed()) {
                        path = localMedia.getCutPath();
                    } else if (localMedia.isCompressed() || localMedia.isCut() && localMedia.isCompressed()) {
                        path = localMedia.getCompressPath();
                    } else {
                        path = localMedia.getPath();
                    }
                    File file = new File(path);
                    if (file.exists()) {
                        fileMap.put("file[" + i + "]", file);
                    }
                }
            }
        }
        String url = "http://upload.example/app/fileUpLoadController/appUploadFile.do";
        FastNetManager.doUpload(url, this, null, null, null, fileMap, new UploadProgressListener() {
            @Override
            public void onProgress(long bytesUploaded, long totalBytes) {
            }
        }, new NetWorkInterface<String>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(String data) {
                PtrCLog.d("result=" + data);
            }

            @Override
            public void onError(Throwable ex) {

            }

            @Override
            public void onCancel(Exception cex) {

            }

            @Override
            public void onFinally() {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The dialog is created once with a 0–100 scale and shown whenever it is hidden. At 100 or
     * more it shows a completion message and is dismissed, so a later call below 100 shows it
     * again. For example, 40 fills the bar to 40.
     */
    private void showProgressDialog(int progress) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMax(100);
            progressDialog.setProgress(0);
            progressDialog.setMessage("上传中...");
        }

        if (!progressDialog.isShowing())
            progressDialog.show();

        if (progress >= 100) {
            progressDialog.setMessage("上传完成");
            progressDialog.dismiss();
        }

        progressDialog.setProgress(progress);
    }

    /**
     * Pairs a fix with the System.currentTimeMillis value from when it was stored; Algorithm uses
     * that time to work out the elapsed time in its score.
     */
    class LocationEntity {
        BDLocation location;
        long time;
    }
}
