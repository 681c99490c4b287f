/*
 * Turns a shot into the activity's result: onPictureTaken saves the bytes, then either finishes
 * with the file's Uri or first runs a crop, and onActivityResult finishes once the crop or the
 * picker reports back. The two request codes tell those answers apart; a cancelled or empty answer
 * leaves the camera open.
 */
package com.dorsario.component.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;

import com.dorsario.component.camera.CameraBaseFragment;
import com.dorsario.component.camera.ImageSaver;
import com.dorsario.component.imagecroper.PhotoCroperActivity;
import com.dorsario.component.imagepicker.model.ImageEntry;

import java.io.File;
import java.util.List;

/**
 * Takes one photo, saves it at the "output" path (or the default place) and returns its file as
 * the result's data; with "crop" the photo is first cropped in place by PhotoCroperActivity. The
 * album button picks a photo instead, or, when opened from the picker ("entry" "photopicker"),
 * goes back to it.
 */
public class CameraTakePhotoFragment extends CameraBaseFragment {

    private static final int CROP_REQ_CODE = 1;
    private static final int ALBUM_REQ_CODE = 2;

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Uri uri = ImageSaver.getInstance().saveImage(data, saveDir, saveName);
        if (uri == null) {
            // nothing could be decoded: the user may shoot again
            captured = false;
            takePhotoButton.setEnabled(true);
            setControlsEnabled(true);
            return;
        }
        if (getArguments() != null && getArguments().getBoolean("crop")) {
            // Input and output are the same path, so the cropped image replaces the saved one.
            PhotoCroperActivity.start(uri.getPath(), uri.getPath(), CROP_REQ_CODE, this);
        } else {
            finishWith(uri);
        }
    }

    @Override
    public void onAlbumClick() {
        Bundle args = getArguments();
        // Opened from the picker, it closes rather than start another picker.
        if (args != null && "photopicker".equals(args.getString("entry"))) {
            close();
        } else {
            Intent intent = new Intent(getActivity(), PhotoPickerActivity.class);
            // At most one photo may be chosen, and the entry extra marks the picker as opened from
            // the camera.
            intent.putExtra("key_max", 1);
            intent.putExtra("entry", "camera");
            startActivityForResult(intent, ALBUM_REQ_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop or pick leaves the camera open for another shot.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == CROP_REQ_CODE) {
            // The crop screen returns its output path in the croper extra.
            finishWith(Uri.fromFile(new File(data.getStringExtra("croper"))));
        } else if (requestCode == ALBUM_REQ_CODE) {
            // Only the first returned photo is used.
            List<ImageEntry> photos = (List<ImageEntry>) data.getSerializableExtra("photos");
            if (photos != null && !photos.isEmpty()) {
                finishWith(Uri.fromFile(new File(photos.get(0).getPath())));
            }
        }
    }

    @Override
    public boolean handleBackPress() {
        close();
        // Returning true tells the caller the back press is handled.
        return true;
    }

    private void finishWith(Uri uri) {
        // A fragment no longer attached has no activity to finish, so nothing happens.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, new Intent().setData(uri));
            getActivity().finish();
        }
    }
}
