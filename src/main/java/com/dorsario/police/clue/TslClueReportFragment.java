/*
 * Clue report form shown inside MainActivity. initViews binds the views, wires a MapLocator that
 * writes reverse-geocoded text into addressView, registers click handling and keeps the broadcast
 * tip in sync with MainActivity's current PoliceReport. initListeners sets the titles, centres the
 * map, starts locating, pre-fills and locks the contact fields from the stored user and shows a
 * blocking notice. Submitting goes through a login check and field validation, then uploads the
 * picked media before saving the clue. Login, register and picker results come back through
 * onActivityResult, which either resumes the submit path or feeds the lazily created pickers.
 */
package com.dorsario.police.clue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.dorsario.baselib.network.request.RequestBuilder;
import com.dorsario.baselib.util.ChannelUtils;
import com.dorsario.commonlibrary.entity.PoliceReport;
import com.dorsario.commonlibrary.entity.User;
import com.dorsario.commonlibrary.network.RetrofitClient;
import com.dorsario.commonlibrary.network.api.ClueService;
import com.dorsario.commonlibrary.data.AppPrefs;
import com.dorsario.commonlibrary.session.SessionHelper;
import com.dorsario.commonlibrary.webkit.WebViewFragment;
import com.dorsario.component.bean.ApiResponse;
import com.dorsario.component.dialog.CommonDialog;
import com.dorsario.component.imagechooser.api.ChooserListener;
import com.dorsario.component.imagechooser.api.ImageChooserManager;
import com.dorsario.component.imagechooser.api.VideoPicker;
import com.dorsario.component.dialog.LoadingDialog;
import com.dorsario.police.Login.LoginFragment;
import com.dorsario.police.Login.Operation;
import com.dorsario.police.Login.RegisterFragment;
import com.dorsario.police.R;
import com.dorsario.police.dialog.ClueSuccessDialog;
import com.dorsario.police.event.LoginEvent;
import com.dorsario.police.event.LogoutEvent;
import com.dorsario.police.event.UserInfoEvent;
import com.dorsario.police.home.BasicHomeFragment;
import com.dorsario.police.home.MainActivity;
import com.dorsario.police.location.MapLocator;
import com.dorsario.police.news.NewsMarker;

import io.reactivex.Observable;

import java.util.List;

public class TslClueReportFragment extends BasicHomeFragment implements View.OnClickListener, ChooserListener {
    @Override
    protected String getLogTag() {
        return "TslClueReportFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tsl_fragment_clue_report;
    }

    @Override
    protected void initViews() {
        // Views are bound by id, not by field name: locationLabel is the et_username field holding
        // the user name, and eventTimeView is et_phone holding the phone. The rest of the class
        // reads them that way.
        typeLabel = findView(R.id.tv_title);
        nameLabel = findView(R.id.tv_menu);
        numberLabel = findView(R.id.tv_track);
        mapView = findView(R.id.map_view);
        footerLayout = findView(R.id.ll_location);
        locateIcon = findView(R.id.iv_animation);
        tipView = findView(R.id.tv_broadcast);
        compassIcon = findView(R.id.iv_location);
        addressView = findView(R.id.tv_location);
        remarkInput = findView(R.id.et_description);
        imageContainer = findView(R.id.fll_img_container);
        imageAddLayout = findView(R.id.fl_img_adder);
        videoContainer = findView(R.id.fll_vid_container);
        videoAddLayout = findView(R.id.fl_vid_adder);
        imageCountView = findView(R.id.tv_max_image);
        videoCountView = findView(R.id.tv_max_video);
        locationLabel = findView(R.id.et_username);
        eventTimeView = findView(R.id.et_phone);
        submitButton = findView(R.id.btn_submit);

        // The locator shares baiduMap and geoCoder and writes geocoded text into addressView,
        // which submission later reads as the location.
        baiduMap = mapView.getMap();
        geoCoder = GeoCoder.newInstance();
        mapLocator = new MapLocator(baiduMap, geoCoder);
        mapLocator.setupMapListener();
        mapLocator.setupGeocodeListener(addressView);

        nameLabel.setOnClickListener(this);
        numberLabel.setOnClickListener(this);
        imageAddLayout.setOnClickListener(this);
        videoAddLayout.setOnClickListener(this);
        footerLayout.setOnClickListener(this);
        locationLabel.setOnClickListener(this);
        eventTimeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        tipView.setOnClickListener(this);

        // Each NewsMarker event reapplies the current report to the tip. The direct call below
        // covers a report that already exists when the view is set up.
        subscribeEvent(NewsMarker.class, newsMarker -> {
            disposeRequests();
        });
        disposeRequests();
    }

    /**
     * The host must be MainActivity or the cast fails. A null report leaves the tip's visibility
     * unchanged rather than hiding it.
     */
    private void disposeRequests() {
        MainActivity activity = (MainActivity) getActivity();
        PoliceReport policeReport = activity.getPoliceReport();
        if (policeReport != null) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(policeReport.getTitle());
        }
    }

    @Override
    protected void initListeners() {
        numberLabel.setText(R.string.tsl_clue_title);
        typeLabel.setText(R.string.tsl_clue_report_title);
        numberLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.police_clue, 0, 0);

        // The camera is first animated to this fixed point at zoom 18, and then locate(true) is
        // asked for a fix.
        LatLng latLng = new LatLng(39.915071, 116.403907);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(18.0f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        locate(true);

        User user = AppPrefs.getUser(getContext());
        // The phone is locked whenever a user is stored. The name is locked only when non-empty,
        // so a user without a name can still tap the field to complete their info.
        if (user != null) {
            eventTimeView.setClickable(false);
            eventTimeView.setText(user.getUserPhone());

            String userName = user.getUserName();
            if (!TextUtils.isEmpty(userName)) {
                locationLabel.setClickable(false);
                locationLabel.setText(userName);
            }
        }

        imageCountView.setTag(3);
        videoCountView.setTag(3);

        // The same non-cancellable notice is shown again each time the fragment becomes visible,
        // in onHiddenChanged.
        showAlert(R.string.tsl_clue_report_alert_title, R.string.tsl_clue_report_alert_content, R.string.tsl_clue_report_alert_confirm);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showAlert(R.string.tsl_clue_report_alert_title, R.string.tsl_clue_report_alert_content, R.string.tsl_clue_report_alert_confirm);
        }
    }

    @Override
    protected void onClueSubmitEvent(LoginEvent event) {
        // Applies the same locking as initListeners once a login event arrives.
        User user = event.getUser();
        eventTimeView.setClickable(false);
        eventTimeView.setText(user.getUserPhone());
        String userName = user.getUserName();
        if (!TextUtils.isEmpty(userName)) {
            locationLabel.setClickable(false);
            locationLabel.setText(userName);
        }
    }

    @Override
    protected void onClueDeleteEvent(UserInfoEvent event) {
        locationLabel.setClickable(false);
        locationLabel.setText(event.getUser().getUserName());
    }

    @Override
    protected void onClueRefreshEvent(LogoutEvent event) {
        // Logout unlocks and clears both contact fields. The tip is made INVISIBLE, so it still
        // keeps its space in the layout.
        eventTimeView.setClickable(true);
        eventTimeView.setText("");
        locationLabel.setClickable(true);
        locationLabel.setText("");
        tipView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Request codes tie into onActivityResult. 100 opens the clue list after login, 101
        // returns a registered user, 102 and 103 resume submission after login, and 291 and 295
        // carry picker results.
        switch (v.getId()) {
            case R.id.tv_menu:
                mainActivity.getDrawerLayout().openDrawer(Gravity.START);
                break;
            case R.id.tv_track:
                if (SessionHelper.isLoggedIn(getContext())) {
                    TslClueListFragment.start(getContext());
                } else {
                    LoginFragment.start(this, 100);
                }
                break;
            case R.id.fl_img_adder:
                pickImages(291);
                break;
            case R.id.fl_vid_adder:
                pickVideos(295);
                break;
            case R.id.ll_location:
                locate(false);
                break;
            case R.id.et_username:
                if (SessionHelper.isLoggedIn(getContext())) {
                    // Register operation of type 103. Its result comes back under code 101 with a
                    // "user_provider" extra.
                    Operation operation = new Operation("完善信息", "确定", "");
                    operation.setType(103);
                    RegisterFragment.startForResult(this, operation, 101);
                } else {
                    LoginFragment.start(this, 102);
                }
                break;
            case R.id.et_phone:
                LoginFragment.start(this, 102);
                break;
            case R.id.btn_submit:
                getPageName();
                break;
            case R.id.tv_broadcast:
                MainActivity activity = (MainActivity) getActivity();
                PoliceReport policeReport = activity.getPoliceReport();
                if (policeReport != null) {
                    WebViewFragment.start(policeReport.getDetailUrl(), getContext());
                }
                break;
        }
    }

    /**
     * A logged-out user is sent to login with code 103, and a successful result re-enters
     * hideAddButtons.
     */
    private void getPageName() {
        if (SessionHelper.isLoggedIn(getContext())) {
            hideAddButtons();
        } else {
            LoginFragment.start(this, 103);
        }
    }

    /**
     * Checks run in order: description, then the name in locationLabel, then the phone in
     * eventTimeView. The first failure shows its message and stops submission. A missing name
     * offers the register flow instead of a plain message.
     */
    private void hideAddButtons() {
        String remark = remarkInput.getText().toString().trim();
        if (TextUtils.isEmpty(remark)) {
            LoadingDialog.show("请输入线索的相关描述", getContext());
            return;
        }
        String phone = locationLabel.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            final CommonDialog dialog = new CommonDialog(getActivity());
            dialog.setTitle(R.string.alert);
            dialog.setMessage("您还未完成身份认证，您需要先完成认证才能提交警情，是否立即认证？");
            dialog.setOkButton(R.string.ok, view -> {
                dialog.dismiss();
                Operation operation = new Operation("完善信息", "确定", "");
                operation.setType(103);
                RegisterFragment.startForResult(TslClueReportFragment.this, operation, 101);
            });
            dialog.setCancelButton(R.string.cancel, view -> dialog.dismiss());
            dialog.show();
            return;
        }
        String user = eventTimeView.getText().toString().trim();
        if (TextUtils.isEmpty(user)) {
            LoadingDialog.show("请输入联系电话", getContext());
            return;
        }
        // Only the character count is checked. For example, a 10-digit number such as 1380013800
        // stops here, while any 11-character text passes.
        if (user.length() != 11) {
            LoadingDialog.show("手机号码必须为11位", getContext());
            return;
        }

        // The stored user is read without a null check, so this point relies on the login check in
        // getPageName having passed.
        User user1 = AppPrefs.getUser(getContext());
        String idNumber = user1.getIdNumber();
        String deviceId = ChannelUtils.getDeviceId(getContext());
        // Argument order matters: the name text fills the first slot and the phone text the
        // second, then the id number and device id, the geocoded address text, the locator's
        // address, an empty type and the description.
        submitClue(phone, user, idNumber, deviceId, addressView.getText().toString().trim(), mapLocator.getAddress(), "", remark);
    }

    private void submitClue(String phone, String phoneNumber, String idNumber, String deviceId, String location,
                            String address, String type, String remark) {
        // Uploads must all finish before the save request is made.
        showWaiting();
        // upload all picked media first, then save the clue with the upload results
        Observable<List> uploads = Observable.zipIterable(buildUploadTasks(),
                os -> filterUploads(os), false, Observable.bufferSize());

        Observable<ApiResponse<String>> observable = uploads.flatMap(list ->
                RetrofitClient.getInstance()
                        .createService(ClueService.class)
                        .saveClueInfo(phone, phoneNumber, idNumber, deviceId, location, address, type, remark, String.valueOf(System.currentTimeMillis() / 1000), RequestBuilder.getInstance().build(list)));
        // The server's success message goes to clearForm, and any upload or save error goes to
        // onUploadError.
        subscribeWithError(observable, response -> clearForm(response), e -> onUploadError(e));
    }

    @Override
    protected void clearForm(String message) {
        // The base reset runs first, and then the success dialog appends the server message to its
        // tv_message text.
        super.clearForm(message);
        ClueSuccessDialog dialog = new ClueSuccessDialog(getActivity());
        ((TextView) dialog.findViewById(R.id.tv_message)).append(message);
        dialog.show();
    }

    /**
     * Blocking notice: it cannot be dismissed by back or by an outside touch, has no cancel button
     * and shows its message in the danger colour.
     */
    private void showAlert(int title, int message, int okId) {
        final CommonDialog dialog = new CommonDialog(getContext());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.showMessage().setTextColor(ContextCompat.getColor(getContext(), R.color.dangerous_color));
        dialog.setOkButton(okId, view -> dialog.dismiss());
        dialog.setCancelVisible(false);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, such as a cancelled login or pick, are ignored for every
        // request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    TslClueListFragment.start(getContext());
                    break;
                case 101:
                    // The registered name fills and locks the name field before falling through to
                    // fill the phone.
                    Operation.UserProvider userProvider = data.getParcelableExtra("user_provider");
                    locationLabel.setClickable(false);
                    locationLabel.setText(userProvider.getUsername());
                    // falls through: the phone is filled in as well
                case 102:
                    eventTimeView.setClickable(false);
                    eventTimeView.setText(AppPrefs.getUserPhone(getContext()));
                    // After code 101 or 102, submission is retried at once. This includes a login
                    // started from a tap on the phone field, not only one started from submit.
                    hideAddButtons();
                    break;
                case 103:
                    hideAddButtons();
                    break;
                case 291:
                    // Each picker is created on its first result and reused after that. Its output
                    // path comes from the matching choose task.
                    if (imagePicker == null) {
                        imagePicker = new ImageChooserManager(this, requestCode, false);
                        imagePicker.setListener(this);
                        imagePicker.setOutputPath(imageChooseTask);
                    }
                    imagePicker.handleActivityResult(requestCode, data);
                    break;
                case 295:
                    if (videoPicker == null) {
                        videoPicker = new VideoPicker(this, requestCode, false);
                        videoPicker.setListener(this);
                        videoPicker.setOutputPath(videoChooseTask);
                    }
                    videoPicker.handleActivityResult(requestCode, data);
                    break;
            }
        }
    }
}
