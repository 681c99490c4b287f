/*
 * Gives each screen built on it a content layout under an optional title bar, a single loading
 * dialog, app-wide refresh messages, media picking and preview, and an exit that finishes every
 * live instance. onCreate and onDestroy keep a static list of live instances and the EventBus
 * registration in step, so refresh reaches every screen that is still alive. Picking runs
 * selectResource or startCamera, then startForResource, which stores the option and callback, then
 * onActivityResult. onActivityResult copies the results into the cache on a worker thread, crops
 * pictures when asked, and calls back on the main thread.
 */
package com.hy.lib.business.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.hy.lib.business.base.interfaces.SelectResInterface;
import com.hy.lib.event.EvbRefreshUiMessage;
import com.hy.lib.libs.dialogloading.AppDialogUtils;
import com.hy.lib.libs.netmanager.interfaces.BaseNetWorkInterface;
import com.hy.lib.utils.PtrCLog;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Base of the business screens: content under an optional title bar, a loading dialog, UI
 * refresh messages (refresh / onRefresh over the greenrobot EventBus), picking pictures and videos
 * from the device or the camera, previewing them, and leaving the whole app (exit).
 */
public class BaseUIActivity<V, P extends BasePresenter<V>> extends BaseMvpActivity<V, P> implements BaseNetWorkInterface {

    /**
     * Request code shared by every pick and camera launch; onActivityResult ignores results that
     * carry any other code.
     */
    private static final int REQUEST_SELECT_RES = 0x5101;
    /**
     * Holds every instance between its onCreate and onDestroy, for the whole process because the
     * list is static; exit finishes all of them.
     */
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * Set to this in onCreate, so it is null before that call.
     */
    public Activity mActivity;
    /**
     * Null until initContentView builds a title bar, and still null if wrap supplies none; the
     * title setters below do nothing while it is null.
     */
    private TitleBarHolder titleBar;
    private Dialog loadingDialog;
    /**
     * Option and callback of the latest pick, stored by startForResource and read in
     * onActivityResult; a second pick started before the first returns replaces both.
     */
    private ResOption resOption;
    private SelectResInterface selectResInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Added here and removed in onDestroy, so the list drops this screen once it is destroyed.
        activities.add(this);
        // Without this registration doEvbRefreshUiMessage would never receive refresh messages.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops refresh messages reaching a screen being torn down; the
        // loading dialog is closed before super.onDestroy because a dialog still showing when its
        // activity is destroyed leaks its window.
        EventBus.getDefault().unregister(this);
        activities.remove(this);
        hideLoadingDialog();
        super.onDestroy();
    }

    /**
     * Same as initContentView(layoutResID, true, true): a title bar is added and shown.
     */
    public void initContentView(int layoutResID) {
        initContentView(layoutResID, true, true);
    }

    /**
     * The layout under a title bar (isAddTitle), shown or hidden (isShowTitle).
     */
    public void initContentView(int layoutResID, boolean isAddTitle, boolean isShowTitle) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The decor view is passed as parent only so the layout's root layout parameters get
        // resolved; attachToRoot false leaves the attaching to setContentView.
        View content = inflater.inflate(layoutResID, (ViewGroup) getWindow().getDecorView(), false);
        // One-element array used as an out-parameter: whatever wrap stores in bar[0] becomes
        // titleBar, and null leaves the screen without one.
        TitleBarHolder[] bar = new TitleBarHolder[1];
        setContentView(TitleBarHolder.wrap(inflater, content, isAddTitle, isShowTitle, bar));
        titleBar = bar[0];
        if (titleBar != null) {
            // The left side runs onBackPressed and the right side runs rightClickEvent, which
            // subclasses override.
            titleBar.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightClickEvent();
                }
            });
        }
    }

    public void setTitleText(String title) {
        if (titleBar != null) {
            titleBar.setTitleText(title);
        }
    }

    public void setLeftText(String text) {
        if (titleBar != null) {
            titleBar.setLeftText(text);
        }
    }

    public void setRightText(String text) {
        if (titleBar != null) {
            titleBar.setRightText(text);
        }
    }

    /**
     * Which parts of the title bar show: back icon, left text, right icon, right text.
     */
    public void setTitleShow(boolean isShowLeftIcon, boolean isShowLeftText, boolean isShowRightIcon, boolean isShowRightText) {
        if (titleBar != null) {
            titleBar.setShow(isShowLeftIcon, isShowLeftText, isShowRightIcon, isShowRightText);
        }
    }

    /**
     * The right side of the title bar was tapped.
     */
    protected void rightClickEvent() {
    }

    /**
     * True keeps the back key from closing the screen.
     */
    public boolean onBack(KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key consults onBack; when onBack returns true the key is consumed here and
        // super never sees it, so the screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && onBack(event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showLoadingDialog() {
        // A new dialog is made only when none is showing, so overlapping calls keep a single
        // dialog, while a dismissed one gets replaced.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = AppDialogUtils.showWaitDialog(this, "加载中...", true, false);
        }
    }

    public void hideLoadingDialog() {
        AppDialogUtils.closeDialog(loadingDialog);
        // Clearing the field lets the next showLoadingDialog build a fresh dialog.
        loadingDialog = null;
    }

    /**
     * Closes every business screen.
     */
    public void exit() {
        // Iterates over a copy, so removals made by onDestroy while the screens finish cannot
        // disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    protected void refresh(String tag) {
        // Posts the tag with null data.
        refresh(tag, null);
    }

    /**
     * Tells every screen, fragment and service listening (onRefresh) that tag happened.
     */
    protected void refresh(String tag, Object data) {
        // Each registered instance, this one included, gets the message in doEvbRefreshUiMessage
        // on the main thread, whatever thread posts it.
        EventBus.getDefault().post(new EvbRefreshUiMessage(tag, data));
    }

    /**
     * Override to react to refresh messages; tag says what happened and data is whatever the
     * sender attached, possibly null.
     */
    protected void onRefresh(String tag, Object data) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doEvbRefreshUiMessage(EvbRefreshUiMessage message) {
        if (message != null) {
            onRefresh(message.tag, message.data);
        }
    }

    /**
     * Pictures and/or videos picked on the device (the camera offered too when option.showCamera),
     * copied into the app's cache; a picture is cropped to its centre square when option.enableCrop.
     */
    public void selectResource(ResOption option, SelectResInterface callback) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        // selectType 1 asks for pictures, 2 for videos, anything else for any type; for 0 the
        // extra below narrows the choice to pictures and videos, while other values stay
        // unrestricted.
        pick.setType(option.selectType == 1 ? "image/*" : option.selectType == 2 ? "video/*" : "*/*");
        if (option.selectType == 0) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        // Multiple selection is offered only when more than one item may be chosen;
        // onActivityResult still stops at maxSelectNum if a picker returns more.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, option.maxSelectNum > 1);
        Intent chooser = Intent.createChooser(pick, null);
        if (option.showCamera) {
            // The camera appears as one more entry beside the pickers that the chooser lists.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent(option)});
        }
        startForResource(chooser, option, callback);
    }

    /**
     * A picture (or with option.selectType 2 a video) taken with the camera.
     */
    public void startCamera(ResOption option, SelectResInterface callback) {
        startForResource(cameraIntent(option), option, callback);
    }

    private static Intent cameraIntent(ResOption option) {
        // selectType 2 records a video; every other value takes a picture.
        return new Intent(option.selectType == 2 ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
    }

    private void startForResource(Intent intent, ResOption option, SelectResInterface callback) {
        resOption = option;
        selectResInterface = callback;
        // Both kinds of launch share one request code, so onActivityResult tells them apart only
        // by what the returned Intent carries.
        startActivityForResult(intent, REQUEST_SELECT_RES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a result without an Intent, or one with no stored callback ends here,
        // and the callback is never called.
        if (requestCode != REQUEST_SELECT_RES || resultCode != RESULT_OK || data == null || selectResInterface == null) {
            return;
        }
        // Taken now: a pick started while this one copies sets both fields again.
        final ResOption option = resOption;
        final SelectResInterface callback = selectResInterface;
        // Copying and cropping large files would hold up the screen: they run on a worker thread,
        // and the callback on the main thread.
        new Thread(() -> {
            List<LocalMedia> result = new ArrayList<>();
            // Three shapes of result: several items in ClipData, one item as getData (a picked
            // file or a recorded video), or a camera picture returned only as a Bitmap under the
            // "data" extra.
            if (data.getClipData() != null) {
                // The limit counts only items whose copy succeeded, so a failed copy uses up no
                // place; with maxSelectNum 2 and three items where the first fails, the second and
                // third are kept.
                for (int i = 0; i < data.getClipData().getItemCount() && result.size() < option.maxSelectNum; i++) {
                    addMedia(result, copyToCache(data.getClipData().getItemAt(i).getUri()), option);
                }
            } else if (data.getData() != null) {
                // A single item is taken whatever maxSelectNum is.
                addMedia(result, copyToCache(data.getData()), option);
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                // Saved as a JPEG under the "camera" prefix, since there is no file to copy.
                addMedia(result, saveToCache((Bitmap) data.getExtras().get("data"), "camera"), option);
            }
            // An empty result means no callback at all, not a call with an empty list.
            if (!result.isEmpty()) {
                runOnUiThread(() -> callback.onBaseSelectSuccess(result));
            }
        }).start();
    }

    private void addMedia(List<LocalMedia> result, LocalMedia media, ResOption option) {
        // A failed copy or save gives null and is left out of the result.
        if (media == null) {
            return;
        }
        // Only pictures are cropped. The original keeps its path, and the square goes to a new
        // "crop" file recorded as the cut path; if decoding or saving fails the item is still
        // added, uncropped.
        if (option.enableCrop && !PictureMimeType.isVideo(media.getPictureType())) {
            LocalMedia cropped = saveToCache(centreSquare(media.getPath()), "crop");
            if (cropped != null) {
                media.setCut(true);
                media.setCutPath(cropped.getPath());
            }
        }
        result.add(media);
    }

    private File cacheFile(String prefix, String extension) {
        // Prefers the external cache and falls back to the internal one when external storage is
        // not available.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // Names look like res_<nanoTime>.jpg; the nanosecond clock keeps files from successive
        // calls apart.
        return new File(dir, prefix + "_" + System.nanoTime() + "." + extension);
    }

    private LocalMedia copyToCache(Uri uri) {
        // The MIME type comes from the content resolver, else from the URI's file extension, else
        // it is assumed to be image/jpeg, so an unknown type is treated as a picture.
        String mime = getContentResolver().getType(uri);
        if (mime == null) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }
        if (mime == null) {
            mime = "image/jpeg";
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        // A MIME type with no known extension gets .dat.
        File file = cacheFile("res", extension != null ? extension : "dat");
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                // Copies in 8 KiB chunks until read returns -1 at the end of the stream.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException | NullPointerException e) {
            // A URI that cannot be opened or read is logged and gives null, which addMedia skips.
            PtrCLog.e("copy " + uri + ": " + e);
            return null;
        }
        // Videos are recognised by MIME type; everything else, including the assumed image/jpeg,
        // is marked as a picture.
        return new LocalMedia(file.getPath(), PictureMimeType.isVideo(mime) ? PictureMimeType.ofVideo() : PictureMimeType.ofImage(), mime);
    }

    private LocalMedia saveToCache(Bitmap bitmap, String prefix) {
        if (bitmap == null) {
            return null;
        }
        File file = cacheFile(prefix, "jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // JPEG at quality 90, matching the .jpg name cacheFile was given.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            PtrCLog.e("save " + file + ": " + e);
            return null;
        }
        return new LocalMedia(file.getPath(), PictureMimeType.ofImage(), "image/jpeg");
    }

    /**
     * The picture's centre square, read at no more than about 1080 pixels a side.
     */
    private static Bitmap centreSquare(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the size into outWidth and outHeight; when the file cannot be
        // decoded they are -1, the loop below does not run and the full decode returns null.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size while the shorter side at the current size is still at least
        // 2160 pixels. For 4000 x 3000, 3000 / 2 = 1500 >= 1080 gives 2, then 3000 / 4 = 750
        // stops, so the picture decodes at 2000 x 1500.
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= 1080) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return null;
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        // Cuts the centred square whose side is the shorter dimension; for 2000 x 1500 that is
        // 1500 x 1500 starting at x 250, y 0.
        return Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
    }

    /**
     * Full-screen pager of the pictures, opened at position; a tap closes it.
     */
    public void startPreviewPhoto(int position, final List<LocalMedia> medias) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A null list shows no pages.
                return medias == null ? 0 : medias.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                LocalMedia media = medias.get(position);
                PhotoView photoView = new PhotoView(container.getContext());
                Glide.with(BaseUIActivity.this)
                        .load(media.isCut() ? media.getCutPath() : media.isCompressed() ? media.getCompressPath() : media.getPath())
                        .into(photoView);
                photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        // A tap anywhere on the picture closes the whole preview.
                        dialog.dismiss();
                    }
                });
                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the pages the pager drops as it moves away, since instantiateItem added
                // them to the container.
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(position);
        dialog.setContentView(pager);
        dialog.show();
    }

    /**
     * Plays the video (a file path or a url) full screen, with play controls.
     */
    public void startPreviewVideo(String path) {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final VideoView videoView = new VideoView(this);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(path);
        dialog.setContentView(videoView);
        dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface d) {
                // Stops playback when the dialog closes, so the video does not keep playing after
                // the screen returns.
                videoView.stopPlayback();
            }
        });
        dialog.show();
        videoView.start();
    }

    /**
     * All of the BaseNetWorkInterface callbacks do nothing here; subclasses override the ones they
     * need.
     */
    @Override
    public void onBaseSuccess(Object t) {
    }

    @Override
    public void onBaseError(Throwable throwable) {
    }

    @Override
    public void onBaseCancel(Exception e) {
    }

    @Override
    public void onBaseComplete() {
    }

    @Override
    public void onBasePrepare() {
    }

    @Override
    public void onBaseFinally() {
    }

    @Override
    public void onBaseNetworkChange(boolean isConnected) {
    }
}
