/*
 * Turns the picker into a single-photo chooser: tapping a photo returns it at once, and the done
 * and preview buttons are hidden.
 */
package com.dorsario.component.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;

import com.dorsario.component.R;
import com.dorsario.component.imagepicker.model.ImageEntry;

import java.util.ArrayList;

public class SinglePhotoPickerActivity extends PhotoPickerActivity {
  @Override
  protected String getTitleText() {
    return getString(R.string.single_photo_picker_title);
  }

  @Override
  public void onPhotoPreviewRequested(int position) {
    ArrayList<ImageEntry> entries = new ArrayList<>();
    // Returns a fresh entry built from the tapped photo's path, with the same camera-slot shift as
    // the parent, e.g. grid position 3 becomes index 2.
    entries.add(new ImageEntry(currentAlbum.getPhotos().get(currentAlbum.hasCameraEntry() ? position-1 : position).getPath()));

    Intent data = new Intent();
    data.putExtra("photos", entries);
    setResult(Activity.RESULT_OK, data);
    finish();
  }

  @Override
  protected boolean isCameraAllowed() {
    return false;
  }

  @Override
  protected boolean isDoneVisible() {
    return false;
  }

  @Override
  protected boolean isPreviewVisible() {
    return false;
  }
}
