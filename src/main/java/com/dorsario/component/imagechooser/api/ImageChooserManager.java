/*
 * Launches a photo picker, photo browser or camera screen, chosen by the request code fixed at
 * construction. The same code later picks how handleActivityResult reads the result, and a
 * different code is reported as an error. Result paths go to an ImageProcessTask run
 * asynchronously on TerminusExecutor, which reports back through this class's ChosenImageCallback
 * methods; these forward to the listener. outputPath is shared state: each launch overwrites it
 * with a new timestamped .jpg path, and handleCameraResult reads it back. The same manager
 * instance must therefore handle the result.
 */
package com.dorsario.component.imagechooser.api;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.dorsario.baselib.executor.TerminusExecutor;
import com.dorsario.baselib.util.AppEnv;
import com.dorsario.component.base.CommonFragmentActivity;
import com.dorsario.component.imagechooser.callback.ChosenImageCallback;
import com.dorsario.component.imagechooser.callback.ImageProcessTask;
import com.dorsario.component.imagepicker.model.ImageEntry;
import com.dorsario.component.imagepicker.ui.CameraTakePhotoFragment;
import com.dorsario.component.imagepicker.ui.PhotoBrowserActivity;
import com.dorsario.component.imagepicker.ui.PhotoPickerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The class that provides an API for taking a picture or choosing one from a
 * gallery.
 */
public class ImageChooserManager extends ChooserBase implements ChosenImageCallback {
    /* 配置数据 */
    private ImageChooserListener listener;

    /**
     * Crop defaults to on; cropEnabled is passed to every ImageProcessTask this class creates.
     */
    public ImageChooserManager(Fragment fragment, int requestCode) {
        super(fragment, requestCode, true);
    }

    public ImageChooserManager(Fragment fragment, int requestCode, boolean cropOnPickFromCamera) {
        super(fragment, requestCode, cropOnPickFromCamera);
    }

    public void setListener(ImageChooserListener listener) {
        this.listener = listener;
    }


    /**
     * A listener is required before anything launches. Code 291 opens the picker with count, 293
     * the browser, and 294 the camera. Only 294 returns a path; the others return null and deliver
     * through handleActivityResult. Any other code throws.
     */
    public String chooseImage(int count) throws Exception {
        if (this.listener == null) {
            throw new IllegalArgumentException(
                    "ImageChooserListener cannot be null. Forgot to set ImageChooserListener???");
        }
        switch (requestCode) {
            case 291:
                launchPhotoPicker(count);
                return null;
            case 293:
                launchPhotoBrowser();
                return null;
            case 294:
                return takePhoto(false);
            default:
                throw new IllegalArgumentException("Cannot choose a video in ImageChooserManager");
        }
    }

    private void launchPhotoBrowser() throws Exception {
        // ensureDirectory below also creates the directory and returns its absolute form.
        ensureStorageDir();

        try {
            // The name is the current time in milliseconds, so each launch replaces outputPath
            // with a fresh path.
            this.outputPath = FileUtils.ensureDirectory(this.storageDir) + File.separator +
                    Calendar.getInstance().getTimeInMillis() + ".jpg";
            Intent intent = new Intent(getActivity(), PhotoBrowserActivity.class);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, this.outputPath);

            launchIntent(intent);
        } catch (ActivityNotFoundException e) {
            throw new Exception("Activity not found");
        }
    }

    private void launchPhotoPicker(int max) throws Exception {
        ensureStorageDir();

        try {
            this.outputPath = FileUtils.ensureDirectory(this.storageDir) + File.separator +
                    Calendar.getInstance().getTimeInMillis() + ".jpg";
            // 使用最新的选择图片的对话框
            Intent intent = new Intent(getActivity(), PhotoPickerActivity.class);
            // count is sent under key_max; count has no effect in the other branches.
            intent.putExtra("key_max", max);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, this.outputPath);

            launchIntent(intent);
        } catch (ActivityNotFoundException e) {
            throw new Exception("Activity not found");
        }
    }


    /**
     * Launches the camera fragment to take a photo
     *
     * @return the path the photo will be stored at
     * @throws Exception if an Activity is not found to deal with the intent
     */
    public String takePhoto(boolean forceCrop) throws Exception {
        ensureStorageDir();

        try {
            // Here the output path travels in a Bundle that createIntent wraps to host
            // CameraTakePhotoFragment. The crop flag is added only when forceCrop is true, and
            // chooseImage passes false.
            Bundle bundle = new Bundle();
            outputPath = FileUtils.ensureDirectory(storageDir) + File.separator +
                    Calendar.getInstance().getTimeInMillis() + ".jpg";
            bundle.putString(MediaStore.EXTRA_OUTPUT, outputPath);
            if (forceCrop) {
                bundle.putBoolean("crop", forceCrop);
            }
            Intent intent = CommonFragmentActivity.createIntent(getActivity(), bundle, CameraTakePhotoFragment.class);
            launchIntent(intent);
        } catch (ActivityNotFoundException e) {
            throw new Exception("Activity not found");
        }
        // Returned right after launching, before any result arrives.
        return outputPath;
    }

    /**
     * Call this method from the Activity's or the Fragment's onActivityResult
     * method.
     *
     * @param requestCode Make sure this is what you received in the
     *                    onActivityResult
     * @param intent      The intent received from onActivityResult
     */
    public void handleActivityResult(int requestCode, Intent intent) {
        // A mismatch goes to onError instead of throwing. A matching code outside 291, 293 and 294
        // does nothing.
        if (requestCode != this.requestCode) {
            onError("onActivityResult requestCode is different from the type the chooser was initialized with.");
        } else {
            switch (requestCode) {
                case 291:
                    handlePickedImages(intent);
                    return;
                case 293:
                    handleCameraResult();
                    return;
                case 294:
                    handleCropResult(intent);
                    return;
            }
        }
    }

    private void handleCameraResult() {
        // Uses the outputPath set by the last launch; no intent is read.
        String path = outputPath;
        ArrayList<String> result = new ArrayList<String>();
        result.add(path);
        ImageProcessTask method = new ImageProcessTask(result, storageDir, cropEnabled);
        method.setImageCallback(this);
        // The task reports back through setImageCallback(this), not through this return.
        TerminusExecutor.getInstance().async(method, this);
    }

    @SuppressLint("NewApi")
    private void handlePickedImages(Intent intent) {
        if (intent != null) {
            List<ImageEntry> photos = (List<ImageEntry>) intent.getSerializableExtra("photos");
            // Both a missing and an empty list are reported as errors.
            if (photos == null || photos.isEmpty()) {
                onError("File path was null");
                return;
            }
            if (AppEnv.isDebug()) {
                Log.i("ImageChooserManager", "File: " + outputPath);
            }
            ArrayList<String> result = new ArrayList<String>(photos.size());
            for (ImageEntry entry : photos) {
                result.add(normalizePath(entry.getPath()));
            }

            ImageProcessTask method = new ImageProcessTask(result, storageDir, cropEnabled);
            method.setImageCallback(this);
            // Only this branch gives the task a context.
            method.setContext(getContext());
            TerminusExecutor.getInstance().async(method, this);
        } else {
            onError("Image Uri was null!");
        }
    }

    private void handleCropResult(Intent intent) {
        // Needs a non-null intent carrying a data URI; its path is the single entry processed.
        String path = intent.getData().getPath();
        ArrayList<String> result = new ArrayList<String>();
        result.add(path);
        ImageProcessTask method = new ImageProcessTask(result, storageDir, cropEnabled);
        method.setImageCallback(this);
        TerminusExecutor.getInstance().async(method, this);
    }

    @Override
    public void onImageChosen(ChosenImage image, boolean forceCrop) {
        // With no listener set, results are dropped silently.
        if (this.listener != null) {
            this.listener.onImageChosen(image, forceCrop);
        }
    }

    @Override
    public void onError(String error) {
        if (this.listener != null) {
            this.listener.onError(error);
        }
    }
}
