/*
 * Collects a user's name, ID number and photos of both sides of an ID card, uploads the photos and
 * sends an authentication request. Tapping a photo slot records it as currentImage and starts an
 * image chooser. The chooser's result passes through onActivityResult to onImageChosen, which
 * shows the thumbnail and stores its path in imagePaths under that slot. Submitting checks the
 * text fields and both stored paths, zips the two uploads, and sends their results with the name
 * and ID. On success the user is posted on the event bus and saved to preferences and the
 * database, and the host activity finishes with the name and ID as its result.
 */
package com.dorsario.police.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorsario.baselib.event.EventBus;
import com.dorsario.baselib.log.DebugLog;
import com.dorsario.baselib.network.request.RequestBuilder;
import com.dorsario.baselib.util.FileUtils;
import com.dorsario.commonlibrary.database.DatabaseHelper;
import com.dorsario.commonlibrary.data.AppPrefs;
import com.dorsario.commonlibrary.entity.FileUpload;
import com.dorsario.commonlibrary.entity.User;
import com.dorsario.commonlibrary.network.RetrofitClient;
import com.dorsario.commonlibrary.network.api.FileUploadService;
import com.dorsario.commonlibrary.network.api.UserService;
import com.dorsario.commonlibrary.network.upload.MediaItem;
import com.dorsario.component.base.BaseFragment;
import com.dorsario.component.base.TitleBarFragmentActivity;
import com.dorsario.component.bean.ApiResponse;
import com.dorsario.component.dialog.LoadingDialog;
import com.dorsario.component.imagechooser.api.ChooserBase;
import com.dorsario.component.imagechooser.api.ChosenImage;
import com.dorsario.component.imagechooser.api.ImageChooserListener;
import com.dorsario.component.imagechooser.api.ImageChooserManager;
import com.dorsario.police.R;
import com.dorsario.police.event.UserInfoEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserCertificationFragment extends BaseFragment implements View.OnClickListener, ImageChooserListener {

    /**
     * Key in the launch arguments that holds the page title.
     */
    private static final String TITLE = "page_title";
    /**
     * This key and the next are saved-state keys, so a chooser result that arrives after
     * recreation can still find its output path and target slot.
     */
    private static final String STATE_MEDIA_PATH = "media_path";
    private static final String STATE_CURRENT_IMAGE = "current_image";

    private ImageView foreImage, backImage, deleteTopImage, deleteBottomImage;
    private EditText nameEdit, idNumberEdit;
    private Button submitButton;
    /**
     * Kept from chooseImage until onActivityResult; it is null after recreation, and
     * onActivityResult then rebuilds it.
     */
    private ImageChooserManager imageChooser;
    /**
     * The slot that the next chosen image goes into; onImageChosen reads it, so it has to be set
     * before the chooser starts.
     */
    private ImageView currentImage;
    /**
     * Output path returned by the chooser, kept across recreation so the chooser can be rebuilt.
     */
    private String localMediaPath;
    /**
     * Thumbnail path for each photo slot; submit needs entries for both foreImage and backImage,
     * and the delete buttons remove them.
     */
    private Map<ImageView, String> imagePaths = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops the soft keyboard from opening by itself when the screen appears, even though it
        // has edit fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Base directory for chosen images
        ChooserBase.setBaseDir(FileUtils.getCacheFile(getActivity(), "user.tmp.Media").getAbsolutePath());
        // Only the path is restored here; the target slot needs the views, so it is restored in
        // onViewCreated.
        if (savedInstanceState != null) {
            localMediaPath = savedInstanceState.getString(STATE_MEDIA_PATH);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_MEDIA_PATH, localMediaPath);
        // Stores the slot's view ID rather than the view itself, with 0 meaning none;
        // onViewCreated maps it back to a view.
        outState.putInt(STATE_CURRENT_IMAGE, currentImage == null ? 0 : currentImage.getId());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();
        fillUserInfo();
        if (savedInstanceState != null) {
            int slotId = savedInstanceState.getInt(STATE_CURRENT_IMAGE, 0);
            // Example: a saved ID equal to R.id.iv_back gives backImage, while 0 or any other ID
            // gives null.
            currentImage = slotId == R.id.iv_fore ? foreImage : slotId == R.id.iv_back ? backImage : null;
        }
    }

    public static void launch(Context context, Bundle extras) {
        // The TITLE argument becomes the title bar text, and the same bundle is passed on as the
        // fragment's arguments.
        context.startActivity(TitleBarFragmentActivity.createTitleIntent(context, extras.getString(TITLE), extras, UserCertificationFragment.class));
    }

    /**
     * Uses an empty bundle and a fixed title; the result comes back to the given fragment's
     * onActivityResult under requestCode.
     */
    public static void launchForResult(Fragment activity, int requestCode) {
        Bundle extras = new Bundle();
        activity.startActivityForResult(TitleBarFragmentActivity.createTitleIntent(activity.getContext(), "身份认证", extras, UserCertificationFragment.class), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_certification;
    }

    private void findViews() {
        nameEdit = (EditText) findView(R.id.et_user_name);
        idNumberEdit = (EditText) findView(R.id.et_user_identification);
        foreImage = (ImageView) findView(R.id.iv_fore);
        backImage = (ImageView) findView(R.id.iv_back);
        deleteTopImage = (ImageView) findView(R.id.iv_delete_t);
        deleteBottomImage = (ImageView) findView(R.id.iv_delete_b);
        submitButton = (Button) findView(R.id.btn_submit);

        foreImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        deleteTopImage.setOnClickListener(this);
        deleteBottomImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void fillUserInfo() {
        User user = AppPrefs.getUser(getContext());
        String idNumber = user.getIdNumber();
        // The same "not set" rule as the profile screen: an empty or "0" ID number leaves the
        // field blank.
        if (!TextUtils.isEmpty(idNumber) && !"0".equalsIgnoreCase(idNumber)) {
            idNumberEdit.setText(idNumber);
            // The cursor goes to the end so that typing continues after the prefilled text.
            idNumberEdit.setSelection(idNumber.length());
        }
        String userName = user.getUserName();
        if (!TextUtils.isEmpty(userName)) {
            nameEdit.setText(userName);
            nameEdit.setSelection(userName.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fore:
                // 291 is both the chooser type here and the request code matched in
                // onActivityResult; only currentImage tells the two slots apart.
                chooseImage(291, foreImage);
                break;
            case R.id.iv_back:
                chooseImage(291, backImage);
                break;
            case R.id.iv_delete_t:
                // Clearing a slot resets its picture, hides its delete button and drops its path,
                // so submit will ask for a new photo.
                foreImage.setImageResource(R.drawable.bg_empty);
                deleteTopImage.setVisibility(View.INVISIBLE);
                imagePaths.remove(foreImage);
                break;
            case R.id.iv_delete_b:
                backImage.setImageResource(R.drawable.bg_empty);
                deleteBottomImage.setVisibility(View.INVISIBLE);
                imagePaths.remove(backImage);
                break;
            case R.id.btn_submit:
                validateAndSubmit();
                break;
        }
    }

    private void chooseImage(int chooserType, ImageView target) {
        // Set first so the chooser result, which arrives later, goes into the right slot.
        currentImage = target;
        imageChooser = new ImageChooserManager(this, chooserType);
        imageChooser.setListener(this);
        try {
            // The returned output path is kept for rebuilding the chooser after recreation; an
            // exception while starting the chooser is only printed.
            localMediaPath = imageChooser.chooseImage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onImageChosen(final ChosenImage image, boolean isOri) {
        DebugLog.d("UserCertificationFragment", "onImageChosen:" + image.getFilePathOriginal());
        // The callback may run off the main thread, so the view changes are posted to the UI
        // thread.
        getActivity().runOnUiThread(() -> {
            if (!TextUtils.isEmpty(image.getFilePathOriginal())) {
                // The thumbnail, not the original, is both displayed and stored for upload,
                // because submit uploads the paths held in imagePaths.
                String localUrl = image.getFileThumbnail();
                Glide.with(getContext())
                        .load("file://".concat(localUrl)).into(currentImage);
                imagePaths.put(currentImage, localUrl);
                // Any slot other than foreImage is treated as the back slot.
                if (currentImage == foreImage) {
                    deleteTopImage.setVisibility(View.VISIBLE);
                } else {
                    deleteBottomImage.setVisibility(View.VISIBLE);
                }
                DebugLog.d("UserCertificationFragment", "localUrl:" + localUrl);
            }
        });
    }

    @Override
    public void onError(String error) {

    }

    private void submit(final String userName, final String idNumber) {
        // The checks run front first, so when both photos are missing only the front message
        // appears.
        String forePath = imagePaths.get(foreImage);
        if (TextUtils.isEmpty(forePath)) {
            LoadingDialog.showMessage("请选择身份证正面", getContext());
            return;
        }
        String backPath = imagePaths.get(backImage);
        if (TextUtils.isEmpty(backPath)) {
            LoadingDialog.showMessage("请选择身份证反面", getContext());
            return;
        }

        showWaiting();
        // zip waits for both uploads and emits a two-item list with the front first; flatMap then
        // sends that list with the name and ID, and a failed upload ends the chain before
        // authentication is sent.
        subscribeWithError(
                Observable.zip(uploadFile(forePath), uploadFile(backPath),
                        (fileUpload, fileUpload2) -> Arrays.asList(fileUpload, fileUpload2))
                        .flatMap((Function<List<FileUpload>, ObservableSource<ApiResponse<User>>>) fileUploads -> RetrofitClient.getInstance()
                                .createService(UserService.class)
                                .authenticate(userName, idNumber, RequestBuilder.builder().build(fileUploads))), user -> {
                    hideLoading();
                    //保存资料
                    EventBus.getDefault().post(new UserInfoEvent(user));
                    AppPrefs.saveUser(getContext(), user);
                    saveUser(user);

                    Intent intent = new Intent();
                    intent.putExtra("username", userName);
                    intent.putExtra("idNumber", idNumber);
                    // These extras are what the profile screen reads back for request code 101.
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }, this::onError
        );
    }

    /**
     * Inserts or replaces the user in the local user table; both the success and the error handler do
     * nothing.
     */
    private void saveUser(final User user) {
        // The DAO write runs on an IO thread, so the main thread can finish the activity without
        // waiting for it.
        Observable.just(user).doOnNext(
                (Consumer<User>) data -> DatabaseHelper.getInstance(getContext()).getUserDao().insertOrReplace(data)
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                data -> {
                },
                error -> {
                }
        );
    }

    private Observable<FileUpload> uploadFile(String localPath) {
        final MediaItem item = new MediaItem();
        item.mLocalPath = localPath;
        // The MediaItem's file type sets the part's MIME type, and the form field is named "File".
        File file = item.getFile();
        RequestBody requestFile = RequestBody.create(
                MediaType.parse(item.getFileType()), file);
        MultipartBody.Part body = MultipartBody.Part
                .createFormData("File", file.getName(), requestFile);
        return RetrofitClient.getInstance()
                .createService(FileUploadService.class)
                .uploadFile(body).map(data -> {
                    // Any response that is not successful with a non-null result fails the
                    // upload.
                    if (data.isSuccess() && data.data != null) {
                        return data.data;
                    }
                    // Throwing inside map turns this emission into an error, which also fails the
                    // zipped pair of uploads.
                    throw new Exception("图片上传失败");
                });
    }

    private void validateAndSubmit() {
        // Both fields are trimmed, so input made only of whitespace counts as empty.
        String userName = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            LoadingDialog.showMessage("请输入用户名", getContext());
            return;
        }
        String idNumber = idNumberEdit.getText().toString().trim();
        if (TextUtils.isEmpty(idNumber)) {
            LoadingDialog.showMessage("请输入身份证号码", getContext());
        } else if (!IdCardValidator.isValid(idNumber)) {
            LoadingDialog.showMessage("请输入正确的身份证号码", getContext());
        } else {
            submit(userName, idNumber);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 291:
                    // After recreation imageChooser is null, so a new manager is built with the
                    // saved output path and the pending result can still be handled.
                    if (imageChooser == null) {
                        //Restore the instance
                        imageChooser = new ImageChooserManager(this, requestCode, false);
                        imageChooser.setListener(this);
                        imageChooser.setOutputPath(localMediaPath);
                    }
                    // Delivers the result to onImageChosen through the listener registered above.
                    imageChooser.handleActivityResult(requestCode, data);
                    break;
            }
        }
    }
}
