/*
 * Base for home screens where the user fills in a report with a remark, a map location and up to
 * three photos or videos in total, then uploads the media. onViewCreated calls the subclass's
 * initViews and then initListeners, which between them must set every view field that the
 * lifecycle, picker and location callbacks use. Each picked item goes into imageItems or
 * videoItems and also into mediaItems, while Integer tags on imageCountView and videoCountView
 * count the slots left for each kind. buildUploadTasks turns mediaItems into cold upload
 * Observables, filterUploads reads their combined results, and clearForm or onUploadError restore
 * the lists and tags.
 */
package com.dorsario.police.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.bumptech.glide.Glide;
import com.dorsario.baselib.cache.CacheManager;
import com.dorsario.baselib.log.DebugLog;
import com.dorsario.baselib.location.LocationProvider;
import com.dorsario.baselib.location.TerminusLocation;
import com.dorsario.baselib.util.FileUtils;
import com.dorsario.commonlibrary.entity.FileUpload;
import com.dorsario.commonlibrary.network.RetrofitClient;
import com.dorsario.commonlibrary.network.api.FileUploadService;
import com.dorsario.commonlibrary.network.upload.ImageItem;
import com.dorsario.commonlibrary.network.upload.MediaItem;
import com.dorsario.commonlibrary.network.upload.VideoItem;
import com.dorsario.component.base.BaseFragment;
import com.dorsario.component.bean.TaskException;
import com.dorsario.component.dialog.LoadingDialog;
import com.dorsario.component.imagechooser.api.ChooserBase;
import com.dorsario.component.imagechooser.api.ChooserListener;
import com.dorsario.component.imagechooser.api.ChosenImage;
import com.dorsario.component.imagechooser.api.ChosenVideo;
import com.dorsario.component.imagechooser.api.ImageChooserManager;
import com.dorsario.component.imagechooser.api.VideoPicker;
import com.dorsario.component.imagecroper.PreviewImageActivity;
import com.dorsario.component.imagecroper.PreviewVideoActivity;
import com.dorsario.component.imagepicker.model.ImageData;
import com.dorsario.component.views.FixedLayout;
import com.dorsario.component.views.FixedLinearLayout;
import com.dorsario.police.R;
import com.dorsario.police.event.LoginEvent;
import com.dorsario.police.event.LogoutEvent;
import com.dorsario.police.event.UserInfoEvent;
import com.dorsario.police.location.LocationHelper;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.voiddog.ffmpeg.FFmpegNativeBridge;

public abstract class BasicHomeFragment extends BaseFragment implements ChooserListener {

    /**
     * Initialised by calling the abstract getLogTag while this base class is being constructed,
     * before any subclass field is assigned, so an override must not read its own instance fields.
     */
    private final String logTag = getLogTag();
    /**
     * Set in onAttach by casting the host context, so only a MainActivity can host this fragment;
     * onCreate and the permission check rely on it.
     */
    protected MainActivity mainActivity;
    /**
     * Replaced by a fresh instance on every pickImages call, with this fragment registered as its
     * listener.
     */
    protected ImageChooserManager imagePicker;
    protected VideoPicker videoPicker;
    protected String imageChooseTask;
    protected String videoChooseTask;

    protected FixedLinearLayout imageContainer;
    protected FixedLinearLayout videoContainer;
    protected FixedLayout imageAddLayout;
    protected FixedLayout videoAddLayout;
    protected TextView typeLabel;
    protected TextView nameLabel;
    protected TextView numberLabel;
    /**
     * Its Integer tag is reset to 3 by resetContainer and drops by one per picked video, so it is
     * the image limit left after videos; pickImages subtracts imageItems from it.
     */
    protected TextView imageCountView;
    /**
     * Mirror of imageCountView's tag: the video limit, lowered by each picked image and raised
     * when one is deleted.
     */
    protected TextView videoCountView;
    protected EditText remarkInput;
    protected TextureMapView mapView;
    protected TextView locationLabel;
    protected TextView addressView;
    protected Button submitButton;
    protected TextView eventTimeView;

    protected BaiduMap baiduMap;
    protected GeoCoder geoCoder;
    protected LocationHelper mapLocator;
    /**
     * Every picked image and video in pick order; this is the list buildUploadTasks uploads, and
     * reaching 3 entries hides both add buttons.
     */
    protected List<MediaItem> mediaItems = new ArrayList<>();
    /**
     * Per-kind subsets of mediaItems; each add or delete updates the matching list and mediaItems
     * together.
     */
    protected List<ImageItem> imageItems = new ArrayList<>();
    protected List<VideoItem> videoItems = new ArrayList<>();
    protected TextView tipView;
    protected LinearLayout footerLayout;
    protected ImageView locateIcon;
    protected ImageView compassIcon;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies to the host activity's window, so the whole activity keeps the keyboard hidden
        // on entry and pans instead of resizing when it opens.
        mainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Sets the chooser's shared base directory to the one FileUtils returns for
        // user.tmp.Media, before any pick can start.
        ChooserBase.setBaseDir(FileUtils.getDirectory(getActivity(), "user.tmp.Media").getAbsolutePath());

        requestLocationPermission();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs first so initListeners can attach to views that already exist; the three
        // handlers below are registered only after both.
        initViews();
        initListeners();
        // Each event type goes to the abstract handler named beside it: LoginEvent to
        // onClueSubmitEvent, UserInfoEvent to onClueDeleteEvent and LogoutEvent to
        // onClueRefreshEvent.
        subscribeEvent(LoginEvent.class, e -> onClueSubmitEvent(e));
        subscribeEvent(UserInfoEvent.class, e -> onClueDeleteEvent(e));
        subscribeEvent(LogoutEvent.class, e -> onClueRefreshEvent(e));
    }

    @Override
    public void onResume() {
        super.onResume();
        // mapView must already be set by initViews; the map is made visible before its own
        // onResume and hidden again in onPause.
        mapView.setVisibility(View.VISIBLE);
        mapView.onResume();
    }

    @Override
    public void onPause() {
        // The map is hidden and paused before super.onPause, the reverse of the order used in
        // onResume.
        mapView.setVisibility(View.INVISIBLE);
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    abstract protected void initListeners();

    abstract protected void initViews();

    abstract protected String getLogTag();

    protected abstract void onClueRefreshEvent(LogoutEvent e);

    protected abstract void onClueDeleteEvent(UserInfoEvent e);

    protected abstract void onClueSubmitEvent(LoginEvent e);

    /**
     * Asks for fine location only when it is not already granted; the request goes through the
     * activity with request code 100, so the result arrives at the activity's permission callback.
     */
    private void requestLocationPermission() {
        int hasAccessFineLocationPermission = ContextCompat.checkSelfPermission(mainActivity,
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasAccessFineLocationPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mainActivity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
        }
    }

    /**
     * Requests one fix from LocationProvider and writes a province-to-street address into
     * addressView. When not silent, the locate icon spins until the callback arrives; when silent,
     * no animation runs but a successful fix is also cached.
     */
    protected void locate(boolean locateInSilence) {
        if (!locateInSilence) {
            locateIcon.setImageResource(R.drawable.location_animation);
            // One full turn around the icon's centre every 500 ms, repeated until clearAnimation
            // in the callback.
            RotateAnimation ra = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            ra.setDuration(500);
            ra.setRepeatMode(RotateAnimation.RESTART);
            ra.setRepeatCount(RotateAnimation.INFINITE);
            locateIcon.startAnimation(ra);
        }
        LocationProvider.getInstance().requestLocation(1, (location, errorCode) -> {
            // Only a successful status updates the address, map and cache; any other status falls
            // through to the icon reset.
            if (location.getStatus() == TerminusLocation.LocationStatus.STATUS_SUCCESS) {
                String address;
                String city = location.getCity();
                String district = location.getDistrict();
                String street = location.getStreet();
                String province = location.getProvince();
                double lat = location.getLatitude();
                double log = location.getLongitude();

                DebugLog.logDebug(logTag, "province : "
                        + province + " city : " + city + " district : " + district + " street : "
                        + street + "\n lat = " + lat + " lon = " + log);

                // Parts are joined without separators, and the province is prefixed only when it
                // differs from the city. Example: province P, city C, district D, street S gives
                // "PCDS", but when province and city are both C it gives "CDS".
                String cityAndRegion = city.concat(district).concat(street);
                if (city.equals(province)) {
                    address = cityAndRegion;
                } else {
                    address = province.concat(cityAndRegion);
                }
                mapLocator.reverseGeocode(new LatLng(lat, log));
                addressView.setText(address);
                if (locateInSilence) {
                    // Stored as "lat,lon" text, e.g. "31.2,121.4", under the TerminusLocation
                    // class name, with the city under that name plus "_key".
                    CacheManager.getInstance().put(TerminusLocation.class.getName(), lat + "," + log);
                    CacheManager.getInstance().put(TerminusLocation.class.getName() + "_key", city);
                }
            }
            // Runs for every callback, failed or not, so a failed locate still stops the spinner
            // and restores the static icon.
            if (!locateInSilence) {
                locateIcon.clearAnimation();
                locateIcon.setImageResource(R.drawable.click_location);
            }
        });
    }


    /**
     * Launches the chooser for only the slots left: the tag already excludes picked videos, so
     * with one video and one image picked the tag is 2 and count is 1. At zero or below nothing
     * launches.
     */
    protected void pickImages(int requestCode) {
        imagePicker = new ImageChooserManager(this, requestCode);
        imagePicker.setListener(this);
        // A missing tag fails the unboxing cast inside this try, so that and any chooser failure
        // are only printed.
        try {
            int maxCount = (int) imageCountView.getTag();
            int count = maxCount - imageItems.size();
            if (count > 0) {
                imageChooseTask = imagePicker.chooseImage(count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as pickImages for videos: the tag already excludes picked images, and count is the tag
     * minus videoItems.
     */
    protected void pickVideos(int requestCode) {
        videoPicker = new VideoPicker(this, requestCode);
        videoPicker.setListener(this);
        try {
            int maxCount = (int) videoCountView.getTag();
            int count = maxCount - videoItems.size();
            if (count > 0) {
                videoChooseTask = videoPicker.chooseVideo(count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The chooser may call back off the main thread, so list and view changes are posted with
     * runOnUiThread; an empty original path adds nothing.
     */
    @Override
    public void onImageChosen(ChosenImage image, boolean b) {
        final String images = image.getFilePathOriginal();
        DebugLog.logDebug(logTag, "onImageChosen:" + images);
        getActivity().runOnUiThread(() -> {
            if (!TextUtils.isEmpty(image.getFilePathOriginal())) {
                ImageItem item = new ImageItem();
                item.mLocalPath = image.getFileThumbnail();
                item.mLocalUrl = "file://" + item.mLocalPath;
                item.width = image.getMediaWidth();
                item.height = image.getMediaHeight();
                imageItems.add(item);
                mediaItems.add(item);
                // Checked against the combined list, so three items of any mix hide both add
                // buttons; any delete shows them again.
                if (mediaItems.size() == 3) {
                    hideAddButtons();
                }
                ImageView imageView = addImageView(item);
                Glide.with(getActivity()).load(item.mLocalUrl).into(imageView);
                imageView.setOnClickListener(v -> {
                    previewImage(item);
                });
                // images and videos share the same slots, so an image lowers the video count
                int remainCount = (int) videoCountView.getTag() - 1;
                videoCountView.setTag(remainCount);
                videoCountView.setText(" ( 最多" + remainCount + "部 )");
            }
        });
    }

    @Override
    public void onVideoChosen(ChosenVideo chosenVideo) {
        final String videos = chosenVideo.getThumbnailPath();
        DebugLog.logDebug(logTag, "onVideoChosen:" + videos);
        getActivity().runOnUiThread(() -> {
            // A video is added only when the chooser produced a thumbnail; the file path feeds the
            // preview and the transcode in buildUploadTasks, the thumbnail only the Glide cell.
            if (!TextUtils.isEmpty(chosenVideo.getThumbnailPath())) {
                VideoItem item = new VideoItem();
                item.mLocalPath = chosenVideo.getFilePath();
                item.mLocalUrl = "file://" + item.mLocalPath;
                item.mPreviewUrl = chosenVideo.getThumbnailPath();
                item.width = chosenVideo.getMediaWidth();
                item.height = chosenVideo.getMediaHeight();
                videoItems.add(item);
                mediaItems.add(item);
                if (mediaItems.size() == 3) {
                    hideAddButtons();
                }
                ImageView imageView = addVideoView(item);
                Glide.with(getActivity()).load(item.mPreviewUrl).into(imageView);
                imageView.setOnClickListener(v -> {
                    previewVideo(item);
                });
                // Mirror of the image case: one more video uses up one image slot.
                int remainCount = (int) imageCountView.getTag() - 1;
                imageCountView.setTag(remainCount);
                imageCountView.setText(" ( 最多" + remainCount + "张 )");
            }
        });
    }

    @Override
    public void onError(String s) {
        // Chooser errors are only logged; no list, count or view changes.
        DebugLog.logDebug(logTag, "onError:" + s);
    }

    private void showAddButtons() {
        imageAddLayout.setVisibility(View.VISIBLE);
        videoAddLayout.setVisibility(View.VISIBLE);
    }

    private void hideAddButtons() {
        imageAddLayout.setVisibility(View.GONE);
        videoAddLayout.setVisibility(View.GONE);
    }

    /**
     * Builds a thumbnail cell whose delete button undoes the add: drops the item from both lists
     * and its cell from the container, shows both add buttons and gives one slot back to the video
     * tag.
     */
    private ImageView addImageView(ImageItem item) {
        // Inflated against imageContainer only for layout params, then attached below at an
        // explicit index.
        FixedLayout parent = (FixedLayout) LayoutInflater.from(getContext()).inflate(R.layout.image_choser_item, imageContainer, false);

        ImageView imageView = (ImageView) parent.findViewById(R.id.iv_image);
        ImageView deleteBtn = (ImageView) parent.findViewById(R.id.iv_delete);
        deleteBtn.setOnClickListener(v -> {
            imageItems.remove(item);
            mediaItems.remove(item);
            imageContainer.removeView(parent);
            showAddButtons();
            int remainCount = (int) videoCountView.getTag() + 1;
            videoCountView.setTag(remainCount);
            videoCountView.setText(" ( 最多" + remainCount + "部 )");
        });

        // the add button stays the last child
        imageContainer.addView(parent, imageContainer.getChildCount() - 1);
        return imageView;
    }

    /**
     * Video counterpart of addImageView; a delete returns one slot to the image tag instead.
     */
    private ImageView addVideoView(VideoItem item) {
        FixedLayout parent = (FixedLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_choser_item, videoContainer, false);

        ImageView imageView = (ImageView) parent.findViewById(R.id.iv_image);
        ImageView deleteBtn = (ImageView) parent.findViewById(R.id.iv_delete);
        deleteBtn.setOnClickListener(v -> {
            videoItems.remove(item);
            mediaItems.remove(item);
            videoContainer.removeView(parent);
            showAddButtons();
            int remainCount = (int) imageCountView.getTag() + 1;
            imageCountView.setTag(remainCount);
            imageCountView.setText(" ( 最多" + remainCount + "张 )");
        });

        videoContainer.addView(parent, videoContainer.getChildCount() - 1);
        return imageView;
    }

    /**
     * Sends every picked image's url in list order, plus as index the position of the item equal
     * to the tapped one; if none matches, no index extra is added.
     */
    private void previewImage(ImageItem item) {
        Intent intent = new Intent(getContext(), PreviewImageActivity.class);
        ArrayList<ImageData> images = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < imageItems.size(); i++) {
            ImageItem item1 = imageItems.get(i);
            ImageData data = new ImageData();
            data.url = item1.mLocalUrl;
            images.add(data);
            if (item1.equals(item)) {
                index = i;
                intent.putExtra("index", index);
            }
        }
        intent.putExtra("data", images);
        intent.putExtra("isRepair", true);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enlarge_fade_in, 0);
    }

    private void previewVideo(VideoItem item) {
        PreviewVideoActivity.MediaItem mediaItem = new PreviewVideoActivity.MediaItem();
        mediaItem.setLocalUrl(item.mLocalUrl);
        mediaItem.setVideoWidth(item.width);
        mediaItem.setVideoHeight(item.height);
        PreviewVideoActivity.start(getContext(), mediaItem);
    }

    /**
     * Returns one cold Observable per entry of mediaItems, in order, so no transcode or upload
     * starts until a caller subscribes. With no media it returns a single task emitting a freshly
     * constructed FileUpload, so callers still receive one task.
     */
    protected List<Observable<FileUpload>> buildUploadTasks() {
        List<Observable<FileUpload>> tasks = new ArrayList<>();
        if (mediaItems.size() == 0) {
            tasks.add(Observable.just(new FileUpload()));
        } else {
            for (MediaItem mediaItem : mediaItems) {
                Observable<FileUpload> task = Observable.just(mediaItem)
                        .flatMap(media -> {
                            if (media instanceof VideoItem) {
                                // Re-encodes a video to H.264 and AAC, scaled to 720 pixels high
                                // with the width kept proportional and even (-2), at 2048k video
                                // and 96k audio bitrate with the fastest preset, overwriting (-y)
                                // the file at mLocalZipPath.
                                String transferCommand[] = new String[]{"ffmpeg", "-i", media.mLocalPath, "-y",
                                        "-c:v", "libx264",
                                        "-c:a", "aac",
                                        "-vf", "scale=-2:720",
                                        "-preset", "ultrafast",
                                        "-b:v", "2048k",
                                        "-b:a", "96k",
                                        media.mLocalZipPath()};
                                FFmpegNativeBridge.runCommand(transferCommand);
                            }
                            // Applies to images and videos alike, to whatever getFile returns
                            // after any transcode: above 52,428,800 bytes (50 MiB) the task ends
                            // with a TaskException carrying code -1.
                            if (media.getFile().length() > 50 * 1024 * 1024) {
                                return Observable.error(new TaskException(-1, "视频文件过大，请重新选择"));
                            }
                            return Observable.just(media);
                        })
                        .map(media -> {
                            File file = media.getFile();
                            // Sent as form field "File" with the file's own name and a media type
                            // parsed from getFileType.
                            RequestBody requestBody = RequestBody.create(MediaType.parse(media.getFileType()), file);
                            return MultipartBody.Part.createFormData("File", file.getName(), requestBody);
                        })
                        .flatMap(part -> RetrofitClient.getInstance()
                                .createService(FileUploadService.class)
                                .uploadFile(part))
                        .flatMap(response -> response.isSuccess() && response.data != null ?
                                Observable.just(response.data) : Observable.error(new TaskException(response.errorCode, response.message)));
                tasks.add(task);
            }
        }
        return tasks;
    }

    /**
     * Expects each element of the combined results to be a FileUpload, else a ClassCastException
     * is thrown; keeps, in order, those whose isEmpty is false.
     */
    protected List<FileUpload> filterUploads(Object[] responses) {
        List<FileUpload> fileUploads = new ArrayList<>();
        for (Object object :
                responses) {
            FileUpload upload = (FileUpload) object;
            if (!upload.isEmpty()) {
                fileUploads.add(upload);
            }
        }
        return fileUploads;
    }

    /**
     * Used after a submission: hides loading, clears the remark, restores both containers and tags
     * to 3, then empties all three lists.
     */
    protected void clearForm(String info) {
        hideLoading();
        remarkInput.setText("");
        resetContainer(imageContainer, imageCountView);
        resetContainer(videoContainer, videoCountView);
        mediaItems.clear();
        imageItems.clear();
        videoItems.clear();
    }

    /**
     * Keeps only the final child, the add button, then shows it and resets the tag to 3. Example:
     * two cells plus the button give childCount 3 and removeViews(0, 2); with only the button
     * nothing is removed.
     */
    private void resetContainer(ViewGroup container, TextView textView) {
        int childCount = container.getChildCount();
        if (childCount > 1) {
            container.removeViews(0, childCount - 1);
        }
        container.getChildAt(0).setVisibility(View.VISIBLE);
        // The label is chosen by identity: videoCountView gets the video wording, any other view
        // the image wording.
        textView.setText(textView == videoCountView ? " ( 最多3部 )" : " ( 最多3张 )");
        textView.setTag(3);
    }

    /**
     * A FileNotFoundException shows a retry message and drops all picked media and cells but keeps
     * the remark; any other error goes to the Throwable overload of onError, not the chooser's
     * String callback above.
     */
    protected void onUploadError(Throwable error) {
        if (error instanceof FileNotFoundException) {
            LoadingDialog.show("上传失败，请重试", getContext());
            resetContainer(imageContainer, imageCountView);
            resetContainer(videoContainer, videoCountView);
            mediaItems.clear();
            imageItems.clear();
            videoItems.clear();
        } else {
            onError(error);
        }
    }
}
