/*
 * Turns the single picker into a pick-and-crop screen: a tapped photo goes straight to
 * PhotoCroperActivity, and only a confirmed crop closes the activity with the crop's data. Grid
 * positions count the camera cell while getPhotos does not, so with a camera cell a tap at
 * position 3 crops photo 2.
 */
package com.dorsario.component.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;

import com.dorsario.component.imagecroper.PhotoCroperActivity;

/**
 * Picks one photo and has it cropped into the "output" path; the crop's result ("croper",
 * "imageUri") is returned with RESULT_OK.
 */
public class PhotoBrowserActivity extends SinglePhotoPickerActivity {

    private static final int CROP_REQ_CODE = 4;

    @Override
    public void onPhotoPreviewRequested(int position) {
        // Same camera-slot offset as the single picker.
        String path = currentAlbum.getPhotos().get(currentAlbum.hasCameraEntry() ? position - 1 : position).getPath();
        PhotoCroperActivity.start(path, outputPath, CROP_REQ_CODE, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CROP_REQ_CODE) {
            // Backing out of the crop leaves the picker open for another choice.
            if (resultCode == Activity.RESULT_OK) {
                // The crop's Intent is passed on unchanged, so callers read its extras as the crop
                // set them.
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        } else {
            // Other request codes are left to SinglePhotoPickerActivity.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
