package com.dorsario.component.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;

import com.dorsario.component.camera.CameraBaseFragment;
import com.dorsario.component.camera.ImageSaver;
import com.dorsario.component.imagecroper.PhotoCroperActivity;
import com.dorsario.component.imagepicker.model.ImageEntry;

import java.io.File;
import java.util.List;

/**
 * Takes one photo and returns it as the result's data URI. With the "crop" argument the photo is
 * cropped first; the album button opens the photo picker, or goes back to it when the camera was
 * opened from there ("entry" = "photopicker").
 */
public class CameraTakePhotoFragment extends CameraBaseFragment {
    private static final int CROP_REQ_CODE = 1;
    private static final int ALBUM_REQ_CODE = 2;

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Uri uri = ImageSaver.getInstance().saveImage(data, saveDir, saveName);
        if (uri == null) {
            getActivity().finish();
        } else if (getArguments() != null && getArguments().getBoolean("crop")) {
            String path = saveDir + File.separator + saveName;
            PhotoCroperActivity.start(path, path, CROP_REQ_CODE, this);
        } else {
            finishWith(uri);
        }
    }

    @Override
    public void onAlbumClick() {
        if (getArguments() != null && "photopicker".equals(getArguments().getString("entry"))) {
            getActivity().finish();
        } else {
            Intent intent = new Intent(getActivity(), PhotoPickerActivity.class);
            intent.putExtra("key_max", 1);
            intent.putExtra("entry", "camera");
            startActivityForResult(intent, ALBUM_REQ_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            // a cancelled crop leaves nothing to return; a cancelled album goes back to the camera
            if (requestCode == CROP_REQ_CODE) {
                getActivity().finish();
            }
        } else if (requestCode == CROP_REQ_CODE) {
            finishWith(Uri.fromFile(new File(data.getStringExtra("croper"))));
        } else if (requestCode == ALBUM_REQ_CODE) {
            List<ImageEntry> photos = (List<ImageEntry>) data.getSerializableExtra("photos");
            finishWith(Uri.fromFile(new File(photos.get(0).getPath())));
        }
    }

    private void finishWith(Uri uri) {
        getActivity().setResult(Activity.RESULT_OK, new Intent().setData(uri));
        getActivity().finish();
    }

    @Override
    public boolean handleBackPress() {
        return false;
    }
}
