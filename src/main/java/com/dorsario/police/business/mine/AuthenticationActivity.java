/*
 * Lets a signed-in user submit a real name, an ID number and photos of both sides of an ID card,
 * then saves the updated profile locally. Tapping a side records which side is wanted and opens
 * the picker, and the picked file is sent to OSS under a generated key. The upload callback stores
 * that key for the side, and commit later sends it with the typed fields. A POST to the
 * user-update endpoint carries them, and on status 1 a user record is built from the stored login
 * data plus the form, saved through UserDataUtil, and the screen closes. A single dialog field and
 * the two photo keys are shared between the UI handlers and the asynchronous callbacks.
 */
package com.dorsario.police.business.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.androidnetworking.interfaces.UploadProgressListener;
import com.blankj.utilcode.util.StringUtils;
import com.hy.lib.business.base.ResOption;
import com.hy.lib.business.base.interfaces.SelectResInterface;
import com.hy.lib.libs.dialogloading.AppDialogUtils;
import com.hy.lib.libs.fastnetwork.FastNetManager;
import com.hy.lib.libs.fastnetwork.HttpMethod;
import com.hy.lib.libs.netmanager.interfaces.NetWorkInterface;
import com.hy.lib.utils.GsonUtils;
import com.hy.lib.utils.PtrCLog;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorsario.baselib.network.ServerAddress;
import com.dorsario.police.R;
import com.dorsario.police.base.BaseClientActivity;
import com.dorsario.police.base.UserDataUtil;
import com.dorsario.police.model.AuthenticationEntity;
import com.dorsario.police.model.UploadIDcareEntity;
import com.dorsario.police.model.UserEntity;
import com.dorsario.police.model.db.UserData;
import com.dorsario.police.utils.GlideUtil;
import com.dorsario.police.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class AuthenticationActivity extends BaseClientActivity implements View.OnClickListener {

    @BindView(R.id.tv_id_face_hint)
    TextView tv_id_face_hint;
    @BindView(R.id.tv_id_opposite_hint)
    TextView tv_id_opposite_hint;
    @BindView(R.id.iv_id_face_img)
    ImageView iv_id_face_img;
    @BindView(R.id.iv_id_opposite_img)
    ImageView iv_id_opposite_img;
    @BindView(R.id.edt_id_number)
    EditText edt_id_number;
    @BindView(R.id.edt_id_name)
    EditText edt_id_name;
    @BindView(R.id.tv_commit_btn)
    TextView tv_commit_btn;

    @BindView(R.id.fly_id_face)
    FrameLayout fly_id_face;
    @BindView(R.id.fly_id_opposite)
    FrameLayout fly_id_opposite;


    private Context context;
    /**
     * Holds the most recently shown wait dialog; each new upload or submit overwrites it, and
     * every close call in the callbacks acts on whatever it holds at that moment.
     */
    private Dialog dialog;

    private static final String TAG = AuthenticationActivity.class.getName().toString();
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_ALBUM = 101;

    /**
     * Side being picked: 1 for the front, 2 for the back, 0 before any tap; selectPhoto and
     * showDialog copy it into a local so a later tap cannot change the side of a pending pick.
     */
    private int REQUEST_FACE_OPPOSITE_MARK = 0;
    /**
     * Local file paths of the picked photos, used only to show previews.
     */
    private String mFacePath;
    private String mOppositePath;

    /**
     * Remote keys of the two uploaded sides; checkView rejects an empty or null value, so the
     * front starting as "" and the back as null both count as not uploaded.
     */
    private String url_face = "";
    private String url_opposite;
    /**
     * Stays null when no stored user exists, and commit then sends a null user_pk entry.
     */
    private String user_pk;
    private Uri mOutPutFileUriFace;
    private Uri mOutPutFileUriOpposite;
    private UserData loginUserData;
    /**
     * Created once per activity instance by initOss, before any pick can start an upload.
     */
    public OSS oss = null;
    /**
     * Message codes for the main-thread handler, sent from the OSS callbacks.
     */
    private static final int UPLOAD_IDCARE_FAIL = 0x114;
    private static final int UPLOAD_IDCARE_SUCCESS = 0x116;
    /**
     * Reused target of dealData's copy before it is saved.
     */
    UserData userData = new UserData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.authentication_activity);
        // Views must be bound before initEvent sets listeners on them and initData reads them.
        ButterKnife.bind(this);
        context = this;
        // The OSS client is built first, because selectPhoto's upload calls oss directly.
        initOss();
        initTitle();
        initView();
        initEvent();
        initData();
    }


    private void initTitle() {
        setTitleText("身份验证");
    }

    //事件回调
    private void initEvent() {
        fly_id_face.setOnClickListener(this);
        fly_id_opposite.setOnClickListener(this);
        tv_commit_btn.setOnClickListener(this);
    }

    private void initView() {

    }

    private void initData() {
        //身份证姓名
        String nameStr = edt_id_name.getText().toString().trim();
        if (!StringUtils.isEmpty(nameStr)) {
            edt_id_name.setSelection(nameStr.length());
        }
        // The stored user supplies user_pk here and, in commit, the account fields kept unchanged
        // in the saved record.
        loginUserData = UserDataUtil.getUser();
        if (loginUserData != null) {
            user_pk = loginUserData.user_pk;
        }
    }


    @Override
    public void onClick(View v) {
        // Each side tap first sets the side mark and then opens the picker, and selectPhoto reads
        // the mark synchronously.
        switch (v.getId()) {
            case R.id.fly_id_face://正面
                REQUEST_FACE_OPPOSITE_MARK = 1;
                selectPhoto();
                break;
            case R.id.fly_id_opposite://反面
                REQUEST_FACE_OPPOSITE_MARK = 2;
                selectPhoto();
                break;
            case R.id.tv_commit_btn:
                // The network call runs only when every field passes validation; its wait dialog
                // is closed in commit's onFinally.
                boolean check = checkView();
                if (check) {
                    dialog = AppDialogUtils.showWaitDialog(context, "提交中...", true, true);
                    commit();
                }
                break;
        }
    }


    /**
     * Checks fields in order and shows a toast only for the first missing one, so an empty name
     * hides a missing ID number; names and numbers are trimmed, so spaces alone count as empty.
     */
    public boolean checkView() {
        boolean result = false;
        String name = edt_id_name.getText().toString().trim();
        String id_num = edt_id_number.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(context, "请输入真实姓名");
        } else if (TextUtils.isEmpty(id_num)) {
            ToastUtil.show(context, "请输入身份证号码");
        } else if (TextUtils.isEmpty(url_face)) {
            ToastUtil.show(context, "请上传身份证照片");
        } else if (TextUtils.isEmpty(url_opposite)) {
            ToastUtil.show(context, "请上传身份证照片");
        } else {
            result = true;
        }
        return result;
    }


    /**
     * Offers album, camera or cancel in a custom dialog; a picked file goes through upLoadIDPhoto
     * to the app server rather than to OSS.
     */
    public void showDialog() {
        // The side is the one the photo is picked for, even if the other side is tapped before
        // the photo arrives or its upload ends.
        final int mark = REQUEST_FACE_OPPOSITE_MARK;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog builderDialg = builder.create();
        View view = LayoutInflater.from(context).inflate(R.layout.head_dialog_layout, null);
        TextView tvAlbumSelect = (TextView) view.findViewById(R.id.tv_album_select);
        TextView tvPhotograph = (TextView) view.findViewById(R.id.tv_photograph);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        builderDialg.setView(view);
        tvAlbumSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builderDialg.dismiss();
                // The album option allows one image with no crop and with the camera shown inside
                // the picker.
                selectResource(
                        new ResOption()
                                .showCamera(true).enableCrop(false).maxSelectNum(1).selectType(1),
                        new SelectResInterface() {
                            @Override
                            public void onBaseSelectSuccess(List<LocalMedia> resultList) {
                                // Picks the file to use: the crop output if cropped and not
                                // compressed, the original if not compressed, otherwise the
                                // compressed file; for example isCut false and isCompressed true
                                // gives getCompressPath.
                                LocalMedia media = resultList.get(0);
                                String path;
                                if (media.isCut() && !media.isCompressed()) {
                                    path = media.getCutPath();
                                } else if (!media.isCompressed() && (!media.isCut() || !media.isCompressed())) {
                                    path = media.getPath();
                                } else {
                                    path = media.getCompressPath();
                                }
                                // This wait dialog is closed by upLoadIDPhoto's onError or
                                // onFinally.
                                dialog = AppDialogUtils.showWaitDialog(context, "上传中...", true, true);
                                if (mark == 1) {//正面
                                    mFacePath = path;
                                    upLoadIDPhoto(path, mark);
                                    tv_id_face_hint.setVisibility(View.GONE);
                                } else if (mark == 2) {//反面
                                    mOppositePath = path;
                                    upLoadIDPhoto(path, mark);
                                    tv_id_opposite_hint.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onBaseSelectSuccess(LocalMedia media) {

                            }
                        }
                );
            }
        });
        tvPhotograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builderDialg.dismiss();
                // The camera path enables cropping, so a cropped shot that is not compressed takes
                // its crop path in the check below.
                startCamera(new ResOption().enableCrop(true).maxSelectNum(1).selectType(1),
                        new SelectResInterface() {
                            @Override
                            public void onBaseSelectSuccess(List<LocalMedia> resultList) {
                                LocalMedia media = resultList.get(0);
                                String path;
                                if (media.isCut() && !media.isCompressed()) {
                                    path = media.getCutPath();
                                } else if (!media.isCompressed() && (!media.isCut() || !media.isCompressed())) {
                                    path = media.getPath();
                                } else {
                                    path = media.getCompressPath();
                                }

                                dialog = AppDialogUtils.showWaitDialog(context, "上传中...", true, true);
                                if (mark == 1) {//正面
                                    mFacePath = path;
                                    upLoadIDPhoto(path, mark);
                                    tv_id_face_hint.setVisibility(View.GONE);
                                } else if (mark == 2) {//反面
                                    mOppositePath = path;
                                    upLoadIDPhoto(path, mark);
                                    tv_id_opposite_hint.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onBaseSelectSuccess(LocalMedia media) {

                            }
                        });
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builderDialg.dismiss();
            }
        });
        builderDialg.show();
    }

    /**
     * Oss 上传
     */

    private void initOss() {
        // The guard keeps an existing client, so a repeated call does not build a second one.
        if (oss == null) {
            //获取Token的服务器
            String stsServer = ServerAddress.resolve("https://203.0.113.10:3070/token");
            OSSCredentialProvider credentialProvider;
            // OSSAuthCredentialsProvider asks the given token server for temporary credentials, so
            // no access keys are set in this code.
            credentialProvider = new OSSAuthCredentialsProvider(stsServer);
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
            conf.setSocketTimeout(15 * 1000); // socket超时15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
            conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

            // The client keeps the application context, not the activity, so it does not hold on
            // to this screen.
            oss = new OSSClient(getApplicationContext(), ServerAddress.resolve("https://oss-cn-shenzhen.aliyuncs.com"), credentialProvider, conf);
        }
    }

    /**
     * Sends one file to the fixed bucket under objectKey asynchronously; the completion callback
     * stores the key for the given side and reports through the handler.
     */
    private void upload(File file, String objectKey, int mark) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("cq110", objectKey, file.getAbsolutePath());
        // 可选请求参数
        put.setCallbackParam(new HashMap<String, String>() {
        });
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            // Turns bytes sent into a whole percentage, e.g. 512 of 2048 bytes gives 0.25 × 100 =
            // 25.
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                //上传进度回调
                int inProgress = (int) (currentSize / (totalSize * 1.0f) * 100.0f);
            }
        });

        // Both callbacks run off the main thread, which is why the result goes through
        // runOnUiThread and the handler.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                PtrCLog.d("inform upload result=" + result);
                // Closing the wait dialog before storing the key lets the user act right away, but
                // submit still fails validation until the key is set below.
                AppDialogUtils.closeDialog(dialog);
                // The keys are kept on the main thread, where commit reads them.
                runOnUiThread(() -> {
                    if (1 == mark) {
                        url_face = request.getObjectKey();
                        handler.sendEmptyMessage(UPLOAD_IDCARE_SUCCESS);
                        PtrCLog.d("upload_idcare", "上传成功");
                    } else if (2 == mark) {
                        url_opposite = request.getObjectKey();
                        handler.sendEmptyMessage(UPLOAD_IDCARE_SUCCESS);
                        PtrCLog.d("upload_idcare", "上传成功");
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                PtrCLog.d("upload_idcare", "上传失败");
                AppDialogUtils.closeDialog(dialog);
                // The failure leaves the side's key unchanged, so an earlier successful upload for
                // that side still counts.
                handler.sendEmptyMessage(UPLOAD_IDCARE_FAIL);
            }
        });
    }

    /**
     * 接口上传图片
     */

    public void upLoadIDPhoto(String path, int mark) {
        // Multipart upload with the file stored under its own name as the field key and no other
        // form values.
        File file = new File(path);
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, File> fileHashMap = new HashMap<>();
        fileHashMap.put(file.getName(), file);
        FastNetManager.doUpload("https://api.police.example/cqPolice/fileUpLoadController/appUploadFile.do", TAG,
                new HashMap<String, String>(), null, params, fileHashMap,
                new UploadProgressListener() {
                    @Override
                    public void onProgress(long currentSize, long totalSize) {
                        Log.e("uploadFile", "onProgress");
                    }
                }, new NetWorkInterface<String>() {
                    @Override
                    public void onSuccess(String result) {
                        UploadIDcareEntity entity = GsonUtils.parseJson(result, UploadIDcareEntity.class);
                        String m_strMessage = entity.m_strMessage;
                        int istatus = entity.m_istatus;
                        // Only status 1 with a result object stores the server URL and shows the
                        // preview; any other status leaves the side's URL unchanged, and the
                        // server message is shown in every case.
                        if (1 == istatus) {
                            UploadIDcareEntity.MObjectBean m_object = entity.m_object;
                            if (m_object != null) {
                                if (1 == mark) {
                                    url_face = m_object.url;
                                    GlideUtil.setNormalImage(context, mFacePath, iv_id_face_img);
                                } else if (2 == mark) {
                                    url_opposite = m_object.url;
                                    GlideUtil.setNormalImage(context, mOppositePath, iv_id_opposite_img);

                                }
                            }
                        }
                        ToastUtil.show(context, m_strMessage);
                        Log.e("uploadFile", "onSuccess");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.e("uploadFile", "onError");
                        // The dialog is closed here and again in onFinally; both close the same
                        // dialog field.
                        AppDialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onCancel(Exception exception) {
                        Log.e("uploadFile", "onCancel");
                    }

                    @Override
                    public void onComplete() {
                        Log.e("uploadFile", "onComplete");

                    }

                    @Override
                    public void onPrepare() {
                        Log.e("uploadFile", "onPrepare");
                    }

                    @Override
                    public void onFinally() {
                        Log.e("uploadFile", "onFinally");
                        AppDialogUtils.closeDialog(dialog);
                    }
                });
    }

    /**
     * Sends the name and ID number as typed, while the saved copy below uses trimmed text; the two
     * photo values are the keys set by the upload callbacks.
     */
    public void commit() {
        String name = edt_id_name.getText().toString();
        String idCare = edt_id_number.getText().toString();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_pk", user_pk);
        params.put("userName", name);
        params.put("identity_card", idCare);
        params.put("identity_front_photo", url_face);
        params.put("identity_Back_photo", url_opposite);

        // The request is tied to this activity and tagged with TAG alongside the uploads.
        FastNetManager.doHttpObject(HttpMethod.POST, "https://api.police.example/cqPolice/userController/updateUserData.do",
                TAG, null, null, params,
                AuthenticationEntity.class, new NetWorkInterface<AuthenticationEntity>() {
                    @Override
                    public void onSuccess(AuthenticationEntity entity) {
                        int status = entity.m_istatus;
                        String m_strMessage = entity.m_strMessage;
                        // On status 1 the local user record is rebuilt: account fields come from
                        // the user loaded in initData, identity fields come from the form, and the
                        // ID type is set to "1".
                        if (1 == status) {
                            UserEntity.MObjectBean mObjectBean = new UserEntity.MObjectBean();

                            mObjectBean.userFaceURL = loginUserData.userFaceURL;
                            mObjectBean.user_pk = loginUserData.user_pk;
                            mObjectBean.userAccount = loginUserData.userAccount;
                            mObjectBean.identity_card_type = "1";

                            mObjectBean.userName = edt_id_name.getText().toString().trim();
                            mObjectBean.identity_card = edt_id_number.getText().toString().trim();
                            mObjectBean.district = loginUserData.district;
                            mObjectBean.areaCode = loginUserData.areaCode;
                            mObjectBean.identity_front_photo = url_face;
                            mObjectBean.identity_Back_photo = url_opposite;

                            // Saving comes before finish so the next screen reads the updated
                            // user.
                            dealData(mObjectBean);

                            finish();


                        }
                        // The server message is shown for success and failure alike.
                        ToastUtil.show(context, m_strMessage);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A network error only shows a retry toast, so the form stays filled in
                        // for another submit.
                        ToastUtil.show(context, "提交失败，请重试");
                    }

                    @Override
                    public void onCancel(Exception exception) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onPrepare() {

                    }

                    @Override
                    public void onFinally() {
                        AppDialogUtils.closeDialog(dialog);
                    }
                }, this);
    }


    /**
     * Uploads go straight to OSS here: the preview is shown at once from the local path, while the
     * side's key is set only when the upload succeeds.
     */
    public void selectPhoto() {
        // The side is the one the photo is picked for, even if the other side is tapped before
        // the photo arrives or its upload ends.
        final int mark = REQUEST_FACE_OPPOSITE_MARK;

        selectResource(
                new ResOption()
                        .showCamera(true).enableCrop(false).maxSelectNum(1).selectType(1),
                new SelectResInterface() {
                    @Override
                    public void onBaseSelectSuccess(List<LocalMedia> resultList) {
                        // The same file choice as in showDialog: crop output, then original, then
                        // compressed file.
                        LocalMedia media = resultList.get(0);
                        String path;
                        if (media.isCut() && !media.isCompressed()) {
                            path = media.getCutPath();
                        } else if (!media.isCompressed() && (!media.isCut() || !media.isCompressed())) {
                            path = media.getPath();
                        } else {
                            path = media.getCompressPath();
                        }
                        // The wait dialog is closed by upload's OSS callbacks.
                        dialog = AppDialogUtils.showWaitDialog(context, "上传中...", true, true);
                        if (mark == 1) {//正面
                            mFacePath = path;
                            File file = new File(path);
                            // An empty key comes back when the file is missing, and the upload is
                            // still attempted with it.
                            String ObjectKey = ObjectKey(path);
                            upload(file, ObjectKey, mark);
                            GlideUtil.setNormalImage(context, mFacePath, iv_id_face_img);
                            tv_id_face_hint.setVisibility(View.GONE);
                        } else if (mark == 2) {//反面
                            mOppositePath = path;
                            File file = new File(path);
                            String ObjectKey = ObjectKey(path);
                            upload(file, ObjectKey, mark);

                            GlideUtil.setNormalImage(context, mOppositePath, iv_id_opposite_img);
                            tv_id_opposite_hint.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onBaseSelectSuccess(LocalMedia media) {

                    }
                }
        );
    }

    /**
     * Builds a random key in the idcard folder that keeps the file extension, e.g. "/sdcard/a.jpg"
     * becomes "idcard/<uuid>.jpg"; a missing file gives an empty string.
     */
    public String ObjectKey(String path) {
        File file = new File(path);
        String fileName = "";
        if (file.exists()) {
            String objDir = "idcard";
            // lastIndexOf takes only the final extension, so "scan.tar.gz" keeps ".gz"; a name
            // with no dot gets the bare UUID.
            int start = file.getName().lastIndexOf(".");
            if (start >= 0) {
                fileName = UUID.randomUUID().toString() + file.getName().substring(start);
            } else {
                fileName = UUID.randomUUID().toString();
            }
            // File.separator is "/" on Android, matching the folder form of OSS keys.
            fileName = objDir + File.separator + fileName;
        }
        return fileName;
    }

    /**
     * Built when the activity is created, so it runs on the main looper and its toasts are safe to
     * show from messages sent by the OSS callback threads; it consumes every message.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_IDCARE_SUCCESS:
                    ToastUtil.show(context, "上传成功");
                    break;
                case UPLOAD_IDCARE_FAIL:
                    ToastUtil.show(context, "上传失败，请重试");
                    break;
            }
            return true;
        }
    });

    /**
     * Copies the bean into the reused userData, clears the old stored user and then saves the new
     * one, so the clear must come before the save.
     */
    private void dealData(UserEntity.MObjectBean user) {
        if (user != null) {
            UserEntity.MObjectBean cacheUser = user;
            userData.copy(cacheUser);
            UserDataUtil.clearUserData();
            UserDataUtil.saveUserInfo(userData);
        }
    }

}
