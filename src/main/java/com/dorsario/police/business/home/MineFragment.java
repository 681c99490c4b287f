/*
 * Shows the signed-in user's profile page and lets the user replace their avatar. On each resume,
 * initData reads the cached user record and the auto-login preference, then fills in the name,
 * account and identity-card state. Tapping the avatar while logged in opens a picker, and the
 * cropped image is uploaded to OSS under a random key. The server is then told the new key over
 * HTTP, and only when it returns a success status does the handler show the image and re-save the
 * cached user. Background callbacks report back through the handler's message codes, and the other
 * rows open settings, feedback, authentication and about screens or copy a share link.
 */
package com.dorsario.police.business.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.hy.lib.business.base.ResOption;
import com.hy.lib.business.base.interfaces.SelectResInterface;
import com.hy.lib.libs.dialogloading.AppDialogUtils;
import com.hy.lib.libs.fastnetwork.FastNetManager;
import com.hy.lib.libs.fastnetwork.HttpMethod;
import com.hy.lib.libs.netmanager.interfaces.NetWorkInterface;
import com.hy.lib.utils.PtrCLog;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorsario.baselib.network.ServerAddress;
import com.dorsario.police.R;
import com.dorsario.police.base.BaseClientFragment;
import com.dorsario.police.base.UserDataUtil;
import com.dorsario.police.business.mine.AboutMeActivity;
import com.dorsario.police.business.mine.AuthenticationActivity;
import com.dorsario.police.business.mine.FeedbackActivity;
import com.dorsario.police.business.mine.SettingActivity;
import com.dorsario.police.model.UpdateUserFaceURLEntity;
import com.dorsario.police.model.db.UserData;
import com.dorsario.police.utils.CommonUtils;
import com.dorsario.police.utils.DialogUtil;
import com.dorsario.police.utils.GlideManager;
import com.dorsario.police.utils.GlideUtil;
import com.dorsario.police.utils.PreferencesUtils;
import com.dorsario.police.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 我的
 */


public class MineFragment extends BaseClientFragment implements View.OnClickListener {
    //头像存储
    private static final String IMG_PATH = Environment.getExternalStorageDirectory() + "/police/headimg/";
    private final int IMAGE_CAPTURE = 0;
    private final int IMAGE_MEDIA = 1;
    /**
     * Created by initOss on the first upload and reused afterwards, because initOss builds a
     * client only while this is null.
     */
    public OSS oss;
    private static final String TAG = MineFragment.class.getName().toString();
    /**
     * Reloaded from UserDataUtil on every onResume and may be null when no user is cached;
     * updateUserFaceURL reads its user_pk, so an avatar update expects a cached user.
     */
    private UserData loginUser = null;
    /**
     * Wait dialog opened by upload. The handler closes it on upload success or failure, and the
     * HTTP request's onFinally closes it as well.
     */
    private Dialog dialog = null;
    //更新头像失败
    private static final int UPDATE_HEADIMG_FAIL = 0x111;
    //上传头像失败
    private static final int UPLOAD_HEADIMG_FAIL = 0x114;
    //上传头像成功
    private static final int UPLOAD_HEADIMG_SUCCESS = 0x116;

    //分享确认
    private static final int SHARE_COMMIT = 0x127;

    /**
     * Row holding the identity-card number, shown only when the card type is "1".
     */
    @BindView(R.id.lly_id_number)
    LinearLayout lly_id_number;

    //身份证认证
    @BindView(R.id.lly_id_state)
    LinearLayout lly_id_state;
    //问题反馈
    @BindView(R.id.lly_feedback)
    LinearLayout lly_feedback;
    //分享警务通
    @BindView(R.id.lly_share)
    LinearLayout lly_share;
    //系统设置
    @BindView(R.id.lly_setting)
    LinearLayout lly_setting;
    //头像
    @BindView(R.id.iv_head_img)
    ImageView iv_head_img;
    //用户名
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    //电话号码
    @BindView(R.id.tv_user_phone_num)
    TextView tvUserPhoneNum;
    //身份号码
    @BindView(R.id.tv_mine_idcare_number)
    TextView tv_mine_idcare_number;

    /**
     * Shows 未认证 or 已认证 depending on identity_card_type.
     */
    @BindView(R.id.tv_id_authentication_state)
    TextView tv_id_authentication_state;

    /**
     * Divider shown and hidden together with lly_id_number.
     */
    @BindView(R.id.v_id_care_line)
    View v_id_care_line;
    //关于我们
    @BindView(R.id.lly_about_we)
    LinearLayout lly_about_we;

    /**
     * Built without an explicit Looper, so messages run on the Looper of the thread that
     * constructs the fragment. Upload and HTTP callbacks send message codes here so the views and
     * the cached user are updated from that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // SHARE_COMMIT is handed to the share dialog along with this handler but has no case
            // here, so such a message just falls through to return true.
            switch (msg.what) {
                case UPDATE_HEADIMG_FAIL:
                    ToastUtil.show(getActivity(),"更新头像失败");
                    break;
                // msg.obj carries the local cropped file path, not the OSS object key, so that
                // path is what is displayed and saved as userFaceURL.
                case UPLOAD_HEADIMG_SUCCESS:
                    AppDialogUtils.closeDialog(dialog);
                    String imgpath= (String) msg.obj;
                    if(!TextUtils.isEmpty(imgpath)){
                        GlideUtil.setAvatarImage(getActivity(),imgpath,iv_head_img);
                        loginUser.userFaceURL=imgpath;
                        // The cached record is cleared first so that saving leaves only the
                        // updated loginUser stored.
                        UserDataUtil.clearUserData();
                        UserDataUtil.saveUserInfo(loginUser);
                        PtrCLog.i("更新头像成功");
                    }
                    break;
                case UPLOAD_HEADIMG_FAIL:
                    AppDialogUtils.closeDialog(dialog);
                    ToastUtil.show(getActivity(),"上传失败，请重试");
                    break;
            }
            return true;
        }
    });

    /**
     * Factory without arguments; the fragment takes all its data from UserDataUtil and
     * preferences.
     */
    public static MineFragment newInstance() {
        MineFragment mineFragment = new MineFragment();
        return mineFragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentViewWithTitle(R.layout.mine_flg);

        // Views must be bound to the inflated content before initEvent attaches listeners to them.
        ButterKnife.bind(this, getContentView());
        initTitle();
        initEvent();

    }

    private void initEvent() {
        //身份证认证
        lly_id_state.setOnClickListener(this);
        //问题反馈
        lly_feedback.setOnClickListener(this);
        //分享警务通
        lly_share.setOnClickListener(this);
        //系统设置
        lly_setting.setOnClickListener(this);
        //用户头像
        iv_head_img.setOnClickListener(this);
        //关于我们
        lly_about_we.setOnClickListener(this);

    }

    /**
     * initData runs on every resume rather than once, so the displayed data follows the cached
     * user each time the fragment returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * 初始化
     */
    private void initData() {
        loginUser = UserDataUtil.getUser();
        // Defaults are empty strings, so a missing user gives a card type matching neither "0" nor
        // "1", and the TextUtils checks below skip the empty values.
        String userName = "", userAccount = "", identity_card_type = "", identity_card = "", userFaceURL = "";
        //更新用户信息
        if (loginUser != null) {
            userName = loginUser.userName;
            userAccount = loginUser.userAccount;
            identity_card_type = loginUser.identity_card_type;
            identity_card = loginUser.identity_card;
            userFaceURL = loginUser.userFaceURL;
        }
        // The auto-login flag, not whether loginUser exists, chooses between the filled-in profile
        // and the logged-out view.
        boolean isAutoLogin = PreferencesUtils.getBoolean(getActivity(), "is_auto_login");
        if (isAutoLogin) {
            //已自动登录
            tvUserPhoneNum.setVisibility(View.GONE);
            // Only "0" and "1" change the identity views; any other card type leaves them as they
            // were last set.
            if ("0".equals(identity_card_type)) {
                tv_id_authentication_state.setText("未认证");
                lly_id_number.setVisibility(View.GONE);
                v_id_care_line.setVisibility(View.GONE);
            } else if ("1".equals(identity_card_type)) {
                lly_id_number.setVisibility(View.VISIBLE);
                tv_id_authentication_state.setText("已认证");
                tv_mine_idcare_number.setText(identity_card);
                v_id_care_line.setVisibility(View.VISIBLE);
            }

            if(!TextUtils.isEmpty(userFaceURL)){
                GlideManager.glideCircleLoader(getActivity(),userFaceURL,iv_head_img);
            }
            if (!TextUtils.isEmpty(userName)) {
                tvUserName.setText(userName);
            }
            if (!TextUtils.isEmpty(userAccount)) {
                tvUserPhoneNum.setText(userAccount);
            }
        } else {
            //未自动登录
            tvUserName.setText("未登录");
            // Resets the avatar to the default image, since the view keeps whatever a previous
            // resume loaded.
            iv_head_img.setImageResource(R.mipmap.headimg_def);
            tvUserPhoneNum.setVisibility(View.GONE);
            tv_id_authentication_state.setText("未认证");
            lly_id_number.setVisibility(View.GONE);
            v_id_care_line.setVisibility(View.GONE);
        }
    }

    private void initTitle() {
        setTitleText("我的");
        setTitleShow(false, false, false, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //更换头像
            case R.id.iv_head_img:
                // Access here is decided by baseClientActivity.isLogin, independently of the
                // auto-login flag used in initData.
                boolean islogin = baseClientActivity.isLogin();
                if (islogin) {
                    showDialog();
                }
                break;
            case R.id.lly_id_state:
                String cardType = "";
                if (loginUser != null) {
                    cardType = loginUser.identity_card_type;
                }
                boolean login = baseClientActivity.isLogin();
                // Authentication opens only for a logged-in user whose card type is "0". A null
                // loginUser leaves cardType empty, so the tap does nothing.
                if (login && "0".equals(cardType)) {
                    Intent idIntent = new Intent(getActivity(), AuthenticationActivity.class);
                    startActivity(idIntent);
                }
                break;
            //问题反馈
            case R.id.lly_feedback:
                boolean loginflg = baseClientActivity.isLogin();
                if (loginflg) {
                    Intent feedbackIntent = new Intent(getActivity(), FeedbackActivity.class);
                    startActivity(feedbackIntent);
                }
                break;
            //分享警务通
            case R.id.lly_share:
                // Copies a fixed share link to the clipboard, then shows a one-button confirmation
                // tied to SHARE_COMMIT and the handler.
                CommonUtils.copy(getActivity(), "http://sl.mta.qq.com/pxwuO3");
                DialogUtil.ConfirmDialogOneBtn(getActivity(), "分享链接已经复制", "确认", SHARE_COMMIT, handler);
                break;
            //系统设置
            case R.id.lly_setting:
                // Settings and about open without any login check, unlike the avatar,
                // authentication and feedback rows.
                Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
                startActivity(settingIntent);
                break;
            //关于我们
            case R.id.lly_about_we:
                Intent aboutIntent = new Intent(getActivity(), AboutMeActivity.class);
                startActivity(aboutIntent);
                break;
        }
    }


    /***
     * 更换头像的选择对话框
     */
    public void showDialog() {
        //先得到构造器
        final AlertDialog builderDialg = new AlertDialog.Builder(getActivity()).create();
        // Inflated with a null parent because the AlertDialog hosts it through setView.
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.head_dialog_layout, null);
        TextView tvAlbumSelect = (TextView) view.findViewById(R.id.tv_album_select);
        TextView tvPhotograph = (TextView) view.findViewById(R.id.tv_photograph);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        builderDialg.setView(view);
        //从相册选择
        tvAlbumSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a single image with cropping enabled; the crop result is the file that
                // gets uploaded.
                baseUIActivity.selectResource(new ResOption().enableCrop(true)
                        .maxSelectNum(1)
                        .selectType(1), new SelectResInterface() {
                    @Override
                    public void onBaseSelectSuccess(List<LocalMedia> resultList) {
                        // getCutPath gives the cropped file, and only the first entry is read
                        // since maxSelectNum is 1.
                        String cutPath = resultList.get(0).getCutPath();
                        File file=new File(cutPath);
                        // initOss must run before upload, which calls oss.asyncPutObject.
                        initOss();
                        // If the cropped file does not exist, ObjectKey returns an empty key,
                        // which is still passed on to upload.
                        String objectKey= ObjectKey(cutPath);
                        File sampleFile = new File(cutPath);
                        upload(sampleFile, objectKey);
                    }

                    @Override
                    public void onBaseSelectSuccess(LocalMedia localMedia) {

                    }
                });
                // Dismissed right after starting selection; the chosen image is handled later by
                // the callback.
                builderDialg.dismiss();
            }
        });

        //拍照
        tvPhotograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as the album option, except the image comes from the camera.
                baseUIActivity.startCamera(new ResOption().enableCrop(true)
                        .maxSelectNum(1)
                        .selectType(1), new SelectResInterface() {
                    @Override
                    public void onBaseSelectSuccess(List<LocalMedia> resultList) {
                        String cutPath = resultList.get(0).getCutPath();
                        File file=new File(cutPath);
                        initOss();
                        String objectKey= ObjectKey(cutPath);
                        File sampleFile = new File(cutPath);
                        upload(sampleFile, objectKey);
                    }

                    @Override
                    public void onBaseSelectSuccess(LocalMedia localMedia) {

                    }
                });
                builderDialg.dismiss();
            }
        });
        //取消
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭alertDialog
                builderDialg.dismiss();
            }
        });

        builderDialg.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 如果是直接从相册获取
        switch (requestCode) {
            case IMAGE_MEDIA:
                data.getData();
                break;
        }

    }

    /**
     * Shows a wait dialog, then uploads the file asynchronously to the "cq110" bucket under
     * objectKey. Success continues in updateUserFaceURL, and failure posts UPLOAD_HEADIMG_FAIL.
     */
    private void upload(File file, String objectKey) {
        dialog = AppDialogUtils.showWaitDialog(getActivity(), "请稍等...", true, false);
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("cq110", objectKey, file.getAbsolutePath());

        // 可选，设置上传的callback参数
        put.setCallbackParam(new HashMap<String, String>() {
        });

        // 上传进度
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                int i = (int) (currentSize / (totalSize * 1.0f) * 100);
            }
        });
        // 异步上传
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                // The object key, not a full URL, is sent to the server as userFaceURL. The local
                // upload path is passed along so it can be displayed once the server confirms.
                String headurl = request.getObjectKey();


                updateUserFaceURL(headurl, request.getUploadFilePath());

                PtrCLog.i("upload_headimg", "ObjectKey：" + request.getObjectKey());
                PtrCLog.i("upload_headimg", "上传成功");
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                PtrCLog.d("upload_headimg", "上传失败");
                // Failure is routed through the handler so the dialog is closed and the toast
                // shown on the handler's thread.
                handler.sendEmptyMessage(UPLOAD_HEADIMG_FAIL);

            }
        });

    }


    private void initOss() {
        // Builds the client only once; later calls reuse oss with its existing credential provider
        // and configuration.
        if (oss == null) {

            // OSSAuthCredentialsProvider fetches temporary credentials from the token endpoint
            // given here whenever the SDK needs them.
            OSSCredentialProvider credentialProvider = new OSSAuthCredentialsProvider(ServerAddress.resolve("https://203.0.113.10:3070/token"));


            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
            conf.setSocketTimeout(15 * 1000); // socket超时，15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
            conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
            oss = new OSSClient(getApplicationContext(), ServerAddress.resolve("https://oss-cn-shenzhen.aliyuncs.com"), credentialProvider, conf);
        }
    }

    /**
     * Builds avt/<random UUID><extension> for an existing file. For example, /x/crop123.jpg gives
     * avt/<uuid>.jpg, a name without a dot gives avt/<uuid>, and a missing file gives an empty
     * string.
     */
    public String ObjectKey(String path) {
        File file = new File(path);
        String objectKey = "";
        if (file.exists()) {
            String prefix = "avt";
            String fileName;
            String suffixName;
            // lastIndexOf keeps only the final extension, so a.b.png yields .png. A leading-dot
            // name such as .tmp has index 0 and keeps the whole name as its suffix.
            int index = file.getName().lastIndexOf(".");
            if (index >= 0) {
                suffixName = file.getName().substring(index);
                fileName = UUID.randomUUID().toString() + suffixName;
            } else {
                fileName = UUID.randomUUID().toString();
            }

            // File.separator is "/" on Android, which is the folder separator OSS object keys use.
            objectKey = prefix + File.separator + fileName;

        }
        return objectKey;
    }

    /**
     * 更新用户头像
     */
    public void updateUserFaceURL(String userFaceURL, final String localpath) {
        // Posts user_pk together with the new object key, so loginUser must be non-null when this
        // runs.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_pk", loginUser.user_pk);
        params.put("userFaceURL", userFaceURL);
        FastNetManager.doHttpObject(HttpMethod.POST,
                "http://app.example/cqPolice/userController/updateUserFaceURL.do",
                TAG,
                null,
                null,
                params,
                UpdateUserFaceURLEntity.class,
                new NetWorkInterface<UpdateUserFaceURLEntity>() {
                    @Override
                    public void onPrepare() {

                    }

                    @Override
                    public void onSuccess(UpdateUserFaceURLEntity updateUserFaceURLEntity) {
                        String status = updateUserFaceURLEntity.m_istatus;
                        String m_strMessage = updateUserFaceURLEntity.m_strMessage;
                        // Only status "1" counts as success. The local path travels in msg.obj so
                        // the handler can show the local file.
                        if ("1".equals(status)) {
                            Message msg = new Message();
                            msg.what = UPLOAD_HEADIMG_SUCCESS;
                            msg.obj = localpath;
                            handler.sendMessage(msg);
                        } else {
                            // Any other status is reported through the handler as a failed avatar
                            // update.
                            handler.sendEmptyMessage(UPDATE_HEADIMG_FAIL);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Network errors are toasted directly in this callback rather than through
                        // the handler.
                        ToastUtil.show(getActivity(),"更新头像失败");
                    }

                    @Override
                    public void onCancel(Exception e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onFinally() {
                        // Closes the wait dialog whatever the outcome, including the error path,
                        // which never reaches the handler.
                        AppDialogUtils.closeDialog(dialog);

                    }
                },
                MineFragment.this);
    }

}
