/*
 * Shows the account screen: login name, avatar and certification badge, plus rows for profile,
 * password change, cache clearing, upgrade check and logout. User data is loaded from AppPrefs
 * when the view is created and refreshed on each LoginEvent, and both paths go through
 * updateUserInfo. Actions that need a session start LoginFragment with a request code, and
 * onActivityResult resumes the same action after a successful login. Avatar picks use
 * ImageChooserManager under request code 293, and onImageChosen uploads the thumbnail and shows it
 * locally. Logout calls the server, then clears the session locally when the call completes or
 * fails with a network error.
 */
package com.dorsario.police.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorsario.baselib.event.EventBus;
import com.dorsario.baselib.log.DebugLog;
import com.dorsario.baselib.util.FileUtils;
import com.dorsario.commonlibrary.AppInitializer;
import com.dorsario.commonlibrary.annotation.BindActivity;
import com.dorsario.commonlibrary.entity.User;
import com.dorsario.commonlibrary.network.RetrofitClient;
import com.dorsario.commonlibrary.network.api.UserService;
import com.dorsario.commonlibrary.network.upload.ImageItem;
import com.dorsario.commonlibrary.network.upload.MediaItem;
import com.dorsario.commonlibrary.data.AppPrefs;
import com.dorsario.commonlibrary.session.SessionHelper;
import com.dorsario.component.base.BackPressHandler;
import com.dorsario.component.base.BaseFragment;
import com.dorsario.component.base.CommonFragmentActivity;
import com.dorsario.component.dialog.CommonDialog;
import com.dorsario.component.imagechooser.api.ChooserBase;
import com.dorsario.component.imagechooser.api.ChosenImage;
import com.dorsario.component.imagechooser.api.ImageChooserListener;
import com.dorsario.component.imagechooser.api.ImageChooserManager;
import com.dorsario.component.views.AppTitleBar;
import com.dorsario.component.views.CommonListItemView;
import com.dorsario.police.Login.LoginFragment;
import com.dorsario.police.Login.Operation;
import com.dorsario.police.Login.VerifyFragment;
import com.dorsario.police.R;
import com.dorsario.police.event.LoginEvent;
import com.dorsario.police.event.LogoutEvent;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Hosted in CommonFragmentActivity, whose intent supplies the "extra.title" extra that initData
 * puts on the title bar.
 */
@BindActivity(activity = CommonFragmentActivity.class)
public class UserSettingFragment extends BaseFragment
    implements View.OnClickListener, BackPressHandler, ImageChooserListener {

    private AppTitleBar titleBar;
    private ImageView   headerImage;
    private TextView    phoneText;
    private ImageView   certificationImage;

    private CommonListItemView userDataItem;
    private CommonListItemView passwordItem;
    private CommonListItemView clearCacheItem;
    private CommonListItemView versionItem;

    /**
     * Built fresh on each avatar tap, so it is null after the fragment is recreated;
     * onActivityResult rebuilds it in that case.
     */
    private ImageChooserManager imageChooser;
    /**
     * Output path returned by chooseImage, kept so a rebuilt chooser can be pointed back at the
     * same file.
     */
    private String tempPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the base directory is in place before onClick can create any
        // ImageChooserManager.
        ChooserBase.setBaseDir(FileUtils.getDirectory(getActivity(), "user.tmp.Media").getAbsolutePath());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initData, because updateUserInfo writes into these fields.
        initViews();
        initData();
        // Keeps the header in step when a LoginEvent is posted while this screen is alive.
        subscribeEvent(LoginEvent.class, this::onUserChangedEvent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_setting;
    }

    public void onUserChangedEvent(LoginEvent event){
        updateUserInfo(event.getUser());
    }

    private void initViews() {
        titleBar = (AppTitleBar) findView(R.id.user_setting_title);
        headerImage = (ImageView) findView(R.id.iv_header);
        phoneText = (TextView) findView(R.id.tv_phone);
        certificationImage = (ImageView) findView(R.id.iv_certification);
        userDataItem = (CommonListItemView) findView(R.id.cli_user_data);
        passwordItem = (CommonListItemView) findView(R.id.cli_password);
        clearCacheItem = (CommonListItemView) findView(R.id.cli_clear_cache);
        versionItem = (CommonListItemView) findView(R.id.cli_version);

        findView(R.id.btn_logout).setOnClickListener(this);

        headerImage.setOnClickListener(this);
        userDataItem.setOnClickListener(this);
        passwordItem.setOnClickListener(this);
        clearCacheItem.setOnClickListener(this);
        versionItem.setOnClickListener(this);
        findView(R.id.login_layout).setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getActivity().getIntent();
        String title = intent.getStringExtra("extra.title");
        // Back presses on the bar are routed to handleBackPress.
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        titleBar.setBackPressHandler(this);
        titleBar.setTitle(title);

        // A null user means no one is logged in, and updateUserInfo takes its else branch.
        User user = AppPrefs.getUser(getContext());
        updateUserInfo(user);
    }

    private void updateUserInfo(User user) {
        if (user != null) {
            phoneText.setText(user.getLoginName());
            String url = user.getPhotoUrl();
            // An empty photo URL leaves whatever image is already shown.
            if (!TextUtils.isEmpty(url)) {
                Glide.with(getContext())
                    .load(url)
                    .apply(RequestOptions.placeholderOf(R.drawable.user_head))
                    .into(headerImage);
            }
            // State 0 hides the badge and any other value shows it; INVISIBLE keeps its layout
            // space.
            if (user.getState() == 0) {
                certificationImage.setVisibility(View.INVISIBLE);
            } else {
                certificationImage.setVisibility(View.VISIBLE);
            }
            findView(R.id.btn_logout).setVisibility(View.VISIBLE);
        } else {
            phoneText.setText("未登录");
            findView(R.id.btn_logout).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Request codes: 100 resumes opening the profile, 102 resumes the password change, and 101
        // has no case in onActivityResult, so nothing follows that login here.
        switch (v.getId()) {
            case R.id.iv_header:
                if (!SessionHelper.isLoggedIn(getActivity())) {
                    LoginFragment.start(this, 101);
                } else {
                    // Request code 293 is the one onActivityResult matches to hand the picked
                    // image back to the chooser.
                    imageChooser = new ImageChooserManager(this, 293);
                    imageChooser.setListener(this);
                    try {
                        // If chooseImage throws, the error is only printed and tempPath keeps its
                        // previous value.
                        tempPath = imageChooser.chooseImage(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.login_layout:
                if (!SessionHelper.isLoggedIn(getActivity())) {
                    LoginFragment.start(this, 101);
                }
                break;
            case R.id.cli_user_data:
                if (SessionHelper.isLoggedIn(getActivity())) {
                    UserCenterFragment.launch(getContext());
                } else {
                    LoginFragment.start(this, 100);
                }
                break;
            case R.id.cli_password:
                if (SessionHelper.isLoggedIn(getActivity())) {
                    Operation op = new Operation("修改密码", "下一步", "修改密码");
                    op.setType(101);
                    // Request code 103 has no case in onActivityResult, so the result of the
                    // verify screen is not handled here.
                    VerifyFragment.startForResult(this, op, 103);
                } else {
                    LoginFragment.start(this, 102);
                }
                break;
            case R.id.cli_clear_cache:
                clearCache();
                break;
            case R.id.cli_version:
                checkUpgrade();
                break;
            case R.id.btn_logout:
                confirmLogout();
                break;
            default:
                break;
        }
    }

    @Override
    public void onImageChosen(final ChosenImage image, boolean isThumbnail) {
        DebugLog.logDebug("UserSettingFragment", "onImageChosen:" + image.getFilePathOriginal());

        MediaItem imageItem = new ImageItem();
        // The thumbnail, not the original, is what gets uploaded and previewed.
        imageItem.mLocalPath = image.getFileThumbnail();

        File file = imageItem.getFile();
        RequestBody fileBody = RequestBody.create(MediaType.parse(imageItem.getFileType()), file);
        // The part is sent under the form field name "File" with the media type reported by the
        // item.
        MultipartBody.Part multiFile = MultipartBody.Part.createFormData("File", file.getName(), fileBody);

        // The upload response is ignored, so the preview below is shown whether or not the upload
        // succeeds.
        subscribe(RetrofitClient.getInstance()
            .createService(UserService.class)
            .uploadPhoto(multiFile), upload -> { });

        // Glide must load into a view on the main thread, so the preview is posted there.
        getActivity().runOnUiThread(() -> {
            if (!TextUtils.isEmpty(image.getFilePathOriginal())) {
                String localUrl = "file://" + image.getFileThumbnail();

                Glide.with(getContext())
                    .load(localUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .into(headerImage);

                DebugLog.logDebug("UserSettingFragment", "localUrl:" + localUrl);
            }
        });
    }

    @Override
    public void onError(String reason) {
        // Callback from the image chooser; it only logs. The call in onLogoutError passes a
        // Throwable and so uses a different overload.
        DebugLog.logDebug("UserSettingFragment", "reason:" + reason);
    }

    @Override
    public boolean handleBackPress() {
        // Finishes the host activity instead of popping this fragment.
        getActivity().finish();
        return false;
    }

    private void clearCache() {
        File internalDir = getContext().getCacheDir();
        File externalDir = getContext().getExternalCacheDir();

        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitle(R.string.alert);

        // The size is measured once, when the dialog opens, and covers both cache folders.
        long size = FileUtils.getFolderSize(internalDir) + FileUtils.getFolderSize(externalDir);
        String message = "当前缓存文件:" + formatCacheSize(size) + "你确定要清除吗？";
        dialog.setMessage(message);
        // Nothing is deleted unless the user confirms; cancel only dismisses the dialog.
        dialog.setOkButton(R.string.ok, v -> {
            dialog.dismiss();
            FileUtils.deleteFile(internalDir);
            FileUtils.deleteFile(externalDir);
        });
        dialog.setCancelButton(R.string.cancel, v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Divides by 1024 with truncation, and only when strictly above 1024, so 1024 bytes prints
     * "1024B". Example: 5,000,000 becomes 4882, which is above 1024, so it becomes 4 and the
     * result is "4M".
     */
    private String formatCacheSize(long size) {
        StringBuilder sb = new StringBuilder();
        if (size > 1024) {
            size /= 1024;
            if (size > 1024) {
                size /= 1024;
                if (size > 1024) {
                    size /= 1024;
                    sb.append(size);
                    sb.append("G");
                } else {
                    sb.append(size);
                    sb.append("M");
                }
            } else {
                sb.append(size);
                sb.append("K");
            }
        } else {
            sb.append(size);
            sb.append("B");
        }
        return sb.toString();
    }

    private void checkUpgrade() {
        AppInitializer.checkUpgrade();
    }

    private void confirmLogout() {
        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitle(R.string.alert);

        dialog.setMessage("您确定要退出登录吗？");
        // logout runs only after the user confirms.
        dialog.setOkButton(R.string.ok, v -> {
            dialog.dismiss();
            logout();
        });
        dialog.setCancelButton(R.string.cancel, v -> dialog.dismiss());
        dialog.show();
    }

    private void logout() {
        // Paired with hideLoading, which is called in both the success and the error path.
        showWaiting();

        // Read before the call because the completion and error paths clear the session, and the
        // error path still needs these values.
        final String userId = AppPrefs.getUserId(getContext());
        final String token = AppPrefs.getAccessToken(getContext());

        subscribeWithError(RetrofitClient.getInstance().createService(UserService.class)
            .logout(userId)
            .doOnComplete(() -> {
                // On completion the session is cleared and LogoutEvent is posted for other
                // listeners.
                onLogoutEvent(new LogoutEvent());
            }), o -> onLogoutSuccess(), e -> onLogoutError(e, userId, token));
    }

    private void onLogoutEvent(LogoutEvent event) {
        SessionHelper.clearSession(getContext());

        EventBus.getInstance().post(event);
    }

    private void onLogoutSuccess() {
        hideLoading();
        // An empty value records that no logout is left pending.
        AppPrefs.setLogoutToken(getContext(), "");

        getActivity().finish();
    }

    private void onLogoutError(Throwable e, String userId, String token) {
        hideLoading();

        // Network failures count as a local logout: the session is cleared, "userId:token" (for
        // example "42:abc") is stored as the pending logout token, and the screen closes. Any
        // other error keeps the session and the screen open.
        if (e instanceof SocketTimeoutException || e instanceof TimeoutException || e instanceof IOException) {
            onLogoutEvent(new LogoutEvent());
            AppPrefs.setLogoutToken(getContext(), userId + ":" + token);

            getActivity().finish();
        } else {
            onError(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; cancelled logins or picks do nothing.
        if (resultCode == Activity.RESULT_OK) {
            Operation op;
            switch (requestCode) {
                case 100:
                    // The login state is checked again before resuming the action that asked for
                    // the login.
                    if (SessionHelper.isLoggedIn(getActivity())) {
                        UserCenterFragment.launch(getContext());
                    }
                    break;
                case 102:
                    if (SessionHelper.isLoggedIn(getActivity())) {
                        op = new Operation("修改密码", "下一步", "修改密码");
                        op.setType(101);
                        VerifyFragment.startForResult(this, op, 103);
                    }

                    break;
                // result of the image chooser
                case 293:
                    // imageChooser is null when the fragment was recreated while the browser was
                    // open.
                    if (imageChooser == null) {
                        imageChooser = new ImageChooserManager(this, requestCode, false);
                        imageChooser.setListener(this);
                        imageChooser.setOutputPath(tempPath);
                    }
                    DebugLog.logDebug("onActivityResult", ((Uri)data.getParcelableExtra("imageUri")).toString());
                    // The fragment is the chooser's listener, so the outcome arrives in
                    // onImageChosen or onError.
                    imageChooser.handleActivityResult(requestCode, data);

                    break;
                default:
                    break;
            }
        }
    }
}
