/*
 * Runs a map-based alarm report form. The map centre is reverse-geocoded into addressView, and the
 * reporter name and phone come from the stored user or from login events. Clicks route to the
 * drawer, the track list, the media pickers, login, info completion or submission. Submission goes
 * through hideAddButtons, which calls getPageName to validate, then submitAlarm, which uploads
 * attachments, posts the report and ends in clearForm or onUploadError. Login and info-completion
 * screens are started with request codes that onActivityResult maps back, and OK results for codes
 * 101 to 103 resume submission.
 */
package com.dorsario.police.location;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.dorsario.baselib.network.request.RequestBuilder;
import com.dorsario.commonlibrary.entity.PoliceReport;
import com.dorsario.commonlibrary.entity.User;
import com.dorsario.commonlibrary.network.RetrofitClient;
import com.dorsario.commonlibrary.network.api.AlarmService;
import com.dorsario.commonlibrary.data.AppPrefs;
import com.dorsario.commonlibrary.session.SessionHelper;
import com.dorsario.commonlibrary.webkit.WebViewFragment;
import com.dorsario.component.bean.ApiResponse;
import com.dorsario.component.dialog.CommonDialog;
import com.dorsario.component.imagechooser.api.ImageChooserManager;
import com.dorsario.component.imagechooser.api.VideoPicker;
import com.dorsario.component.dialog.LoadingDialog;
import com.dorsario.component.views.FixedLayout;
import com.dorsario.component.views.FixedLinearLayout;
import com.dorsario.police.Login.LoginFragment;
import com.dorsario.police.Login.Operation;
import com.dorsario.police.Login.RegisterFragment;
import com.dorsario.police.R;
import com.dorsario.police.event.LoginEvent;
import com.dorsario.police.event.LogoutEvent;
import com.dorsario.police.event.UserInfoEvent;
import com.dorsario.police.home.BasicHomeFragment;
import com.dorsario.police.home.MainActivity;
import com.dorsario.police.news.NewsMarker;
import com.dorsario.police.track.TrackListFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * <p>可视化报警</p>
 * <p><code>BasicHomeFragment</code></p>
 */
public class VisualAlarmFragment extends BasicHomeFragment implements View.OnClickListener {

    @Override
    protected String getLogTag() {
        return "VisualAlarmFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map_control;
    }

    @Override
    protected void initViews() {
        typeLabel = (TextView) this.findView(R.id.tv_title);
        nameLabel = (TextView) this.findView(R.id.tv_menu);
        numberLabel = (TextView) this.findView(R.id.tv_track);
        mapView = (TextureMapView) this.findView(R.id.map_view);
        tipView = (TextView) this.findView(R.id.tv_broadcast);
        footerLayout = (LinearLayout) this.findView(R.id.ll_location);
        locateIcon = (ImageView) this.findView(R.id.iv_animation);
        compassIcon = (ImageView) this.findView(R.id.iv_location);
        addressView = (TextView) this.findView(R.id.tv_location);
        remarkInput = (EditText) this.findView(R.id.et_description);
        imageContainer = (FixedLinearLayout) this.findView(R.id.fll_img_container);
        imageAddLayout = (FixedLayout) this.findView(R.id.fl_img_adder);
        videoContainer = (FixedLinearLayout) this.findView(R.id.fll_vid_container);
        videoAddLayout = (FixedLayout) this.findView(R.id.fl_vid_adder);
        imageCountView = (TextView) this.findView(R.id.tv_max_image);
        videoCountView = (TextView) this.findView(R.id.tv_max_video);
        // locationLabel, bound to et_username, holds the reporter name, and eventTimeView, bound
        // to et_phone, holds the phone; getPageName and hideAddButtons read them as such.
        locationLabel = (TextView) this.findView(R.id.et_username);
        eventTimeView = (TextView) this.findView(R.id.et_phone);
        submitButton = (Button) this.findView(R.id.btn_submit);

        // 地图控制
        baiduMap = mapView.getMap();
        // Every finished map move reverse-geocodes the new centre, and the result is written into
        // addressView. The text check in getPageName relies on this.
        geoCoder = GeoCoder.newInstance();
        // The helper only sees baiduMap and geoCoder; its getAddress later supplies the extra
        // address passed at submission.
        mapLocator = new LocationHelper(baiduMap, geoCoder);
        mapLocator.setupMapListener();
        mapLocator.setupGeocodeListener(addressView);

        // 菜单
        nameLabel.setOnClickListener(this);
        // track
        numberLabel.setOnClickListener(this);
        // 添加图片
        imageAddLayout.setOnClickListener(this);
        // 添加视频
        videoAddLayout.setOnClickListener(this);
        // 定位
        footerLayout.setOnClickListener(this);
        // 姓名
        locationLabel.setOnClickListener(this);
        // 电话
        eventTimeView.setOnClickListener(this);
        // 提交
        submitButton.setOnClickListener(this);
        // 广播通知
        tipView.setOnClickListener(this);
        // 收到新闻事件时刷新广播通知
        this.subscribeEvent(NewsMarker.class, ev -> this.disposeRequests());
        // 显示当前的广播通知
        this.disposeRequests();
    }

    /**
     * 处理消息广播
     * 如果需要显示警情事件
     */
    private void disposeRequests() {
        // Assumes the host is MainActivity. With no report the tip keeps its current visibility;
        // only the logout handler hides it.
        final PoliceReport police = ((MainActivity) this.getActivity()).getPoliceReport();
        if (police != null) {
            // Shows the latest report title; the same method reruns on each NewsMarker event.
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(police.getTitle());
        }
    }

    @Override
    protected void initListeners() {
        typeLabel.setText("可视化报警");
        numberLabel.setText("报警追踪");
        numberLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.police_track, 0, 0);

        // 锁定北京天安门
        final LatLng latLng = new LatLng(39.915071, 116.403907); // 地理坐标点
        // The zoom of 18 is applied in the same animated update as the centre.
        final MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(18.0f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        // 开始定位
        locate(true);

        // 用户信息
        final User user = AppPrefs.getUser(this.getContext());
        // The phone view is locked whenever a user is stored, but the name view only when the
        // stored name is non-empty, so an empty name can still be tapped to complete info.
        if (user != null) {
            eventTimeView.setClickable(false);
            eventTimeView.setText(user.getUserPhone());
            final String username = user.getUserName();
            if (!TextUtils.isEmpty(username)) {
                locationLabel.setClickable(false);
                locationLabel.setText(username);
            }
        }

        // 拍摄物品(图片|视频)控制
        imageCountView.setTag(3);
        videoCountView.setTag(3);
    }

    /**
     * Same locking as for the stored user in initListeners, applied to the user carried by the
     * login event.
     */
    @Override
    protected void onClueSubmitEvent(final LoginEvent ev) {
        final User user = ev.getUser();
        eventTimeView.setClickable(false);
        eventTimeView.setText(user.getUserPhone());
        final String username = user.getUserName();
        if (!TextUtils.isEmpty(username)) {
            locationLabel.setClickable(false);
            locationLabel.setText(username);
        }
    }

    /**
     * Locks the name view even when the new name is empty.
     */
    @Override
    protected void onClueDeleteEvent(final UserInfoEvent ev) {
        locationLabel.setClickable(false);
        locationLabel.setText(ev.getUser().getUserName());
    }

    @Override
    protected void onClueRefreshEvent(final LogoutEvent ev) {
        // Logout reverses the locking: both views become tappable and empty, and the next
        // submission stops at getPageName's login check.
        eventTimeView.setClickable(true);
        eventTimeView.setText("");
        locationLabel.setClickable(true);
        locationLabel.setText("");

        // 隐藏通知
        tipView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_menu:
                // Opens the host's drawer from the start edge with animation.
                mainActivity.getDrawerLayout().openDrawer(Gravity.START, true);
                break;
            case R.id.tv_track:
                // Request 100: a successful login opens the track list in onActivityResult without
                // resubmitting.
                if (!SessionHelper.isLoggedIn(getContext())) {
                    LoginFragment.start(this, 100);
                } else {
                    TrackListFragment.start(getContext());
                }
                break;
            case R.id.fl_img_adder:
                // Codes 291 and 295 match the cases in onActivityResult that create the pickers
                // lazily.
                pickImages(291);
                break;
            case R.id.fl_vid_adder:
                pickVideos(295);
                break;
            case R.id.ll_location:
                locate(false);
                break;
            case R.id.et_username: {
                // Logged in: open info completion of type 103 with request 101, whose OK result
                // sets the name and resumes submission; otherwise log in with request 102.
                if (SessionHelper.isLoggedIn(getContext())) {
                    final Operation op = new Operation("完善信息", "确定", "");
                    op.setType(103);
                    RegisterFragment.startForResult(this, op, 101);
                } else {
                    LoginFragment.start(this, 102);
                }
            }
            break;
            case R.id.et_phone:
                // Request 102: an OK result fills the phone from AppPrefs and resumes submission.
                LoginFragment.start(this, 102);
                break;
            case R.id.btn_submit:
                hideAddButtons();
                break;
            case R.id.tv_broadcast: {
                // 显示警情详情
                final PoliceReport police = ((MainActivity) getActivity()).getPoliceReport();
                if (police != null) {
                    // Opens the report's detail page in a web view; with no report the tap does
                    // nothing.
                    WebViewFragment.start(police.getDetailUrl(), getContext());
                }
            }
            break;
        }
    }

    /**
     * 校验并提交报警信息
     */
    private void hideAddButtons() {
        // getPageName may itself start login or show a dialog before returning false, so nothing
        // more is shown here.
        if (!getPageName()) {
            return;
        }

        // Read for the fallback name and phone and for the ID number.
        final User user = AppPrefs.getUser(getContext());
        // 地址
        final String location = addressView.getText().toString().trim();
        // 辅助信息
        final String address = mapLocator.getAddress();
        // 描述
        final String description = remarkInput.getText().toString().trim();
        // 姓名
        String username = locationLabel.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            // 使用默认姓名
            username = user.getUserName();
            if (TextUtils.isEmpty(username)) {
                LoadingDialog.show("请输入报警人姓名", getContext());
                return;
            }
        }
        // 电话
        String phone = eventTimeView.getText().toString().trim();
        // An empty phone view falls back to the stored user's phone; if both are empty the user is
        // prompted and nothing is sent.
        if (TextUtils.isEmpty(phone)) {
            // 使用默认电话
            phone = user.getUserPhone();
            if (TextUtils.isEmpty(phone)) {
                LoadingDialog.show("请输入报警人电话", getContext());
                return;
            }
        }

        // The text from addressView is passed as the address argument, and the helper's address
        // as the location argument.
        this.submitAlarm(username, phone, user.getIdNumber(), location, address, description);
    }

    /**
     * 上传附件后提交报警
     *
     * @param name        姓名
     * @param phone       电话
     * @param idCard      身份证
     * @param address     地址
     * @param location    详细地址
     * @param description 描述
     */
    private void submitAlarm(final String name, final String phone, String idCard,
                             final String address, final String location, final String description) {
        this.showWaiting();
        // zipIterable combines one emission from each upload task into an array passed to
        // filterUploads. Because delayError is false, the first failing upload ends the chain in
        // onUploadError and saveAlarm is never called. The combined list is turned by
        // RequestBuilder into the recipe string, sent as the last saveAlarm argument, and a
        // successful response reaches clearForm.
        this.subscribeWithError(Observable.zipIterable(buildUploadTasks(), uploads -> filterUploads(uploads), false, Observable.bufferSize())
                .flatMap((Function<List, ObservableSource<ApiResponse<String>>>) list -> {
                    // Built only after every upload has succeeded.
                    final String recipe = RequestBuilder.getInstance().build(list);
                    return RetrofitClient.getInstance()
                            .createService(AlarmService.class)
                            .saveAlarm(name, phone, idCard, address, location, description, recipe);
                }), this::clearForm, e -> onUploadError(e));
    }

    @Override
    protected void clearForm(final String token) {
        // Base cleanup runs before the success message.
        super.clearForm(token);
        LoadingDialog.show("恭喜您，报警成功", getContext());
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed screens change nothing and do not resume submission.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 100:
                // Returns, so a login started from the track button does not resubmit.
                TrackListFragment.start(getContext());
                return;
            case 101: {
                // 完善信息
                final Operation.UserProvider provider = data.getParcelableExtra("user_provider");
                locationLabel.setClickable(false);
                locationLabel.setText(provider.getUsername());
            }
            case 102:
                eventTimeView.setClickable(false);
                eventTimeView.setText(AppPrefs.getUserPhone(this.getContext()));
                // Cases 101, 102 and 103 leave the switch and reach the resubmission after it;
                // every other case returns.
                break;
            case 103:
                break;

            case 295: {
                if (videoPicker == null) {
                    // Created on the first result with this request code, listener and output
                    // path, then reused for later results.
                    videoPicker = new VideoPicker(this, requestCode, false);
                    videoPicker.setListener(this);
                    videoPicker.setOutputPath(videoChooseTask);
                }
                videoPicker.handleActivityResult(requestCode, data);
            }
            return;
            case 291: {
                if (imagePicker == null) {
                    // Same lazy setup as the video picker; media results never resume submission.
                    imagePicker = new ImageChooserManager(this, requestCode, false);
                    imagePicker.setListener(this);
                    imagePicker.setOutputPath(imageChooseTask);
                }
                imagePicker.handleActivityResult(requestCode, data);
            }
            return;
            default:
                // Unknown request codes are ignored.
                return;
        }
        // 登录或完善信息后继续提交
        this.hideAddButtons();
    }

    /**
     * 校验报警信息是否完整
     */
    private boolean getPageName() {
        // Request 103: an OK login result resumes submission through onActivityResult.
        if (!SessionHelper.isLoggedIn(this.getContext())) {
            // 跳转到登录
            LoginFragment.start(this, 103);
            return false;
        }

        final String address = addressView.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            LoadingDialog.show("请先选择报警位置", getContext());
            return false;
        }

        // 描述
        final String description = remarkInput.getText().toString().trim();
        if (TextUtils.isEmpty(description)) {
            LoadingDialog.show("请输入警情相关描述信息", getContext());
            return false;
        }

        // 检查有无姓名
        final String name = locationLabel.getText().toString().trim();
        // An empty name opens a confirm dialog. OK starts info completion with request 101, whose
        // result fills the name and resubmits; cancel only closes the dialog.
        if (TextUtils.isEmpty(name)) {
            final CommonDialog dialog = new CommonDialog(getActivity());
            dialog.setTitle(R.string.alert);
            dialog.setMessage("您还未完善信息，您需要先完善信息才能提交警情，是否立即完善？");
            dialog.setOkButton(R.string.ok, ev -> {
                dialog.dismiss();
                final Operation op = new Operation("完善信息", "确定", "");
                op.setType(103);
                RegisterFragment.startForResult(this, op, 101);
            });
            dialog.setCancelButton(R.string.cancel, ev -> dialog.dismiss());
            dialog.show();
            return false;
        }
        // Only reached when logged in with a non-empty address, description and name.
        return true;
    }
}
