/*
 * Default query settings for ImagePicker: each mime type gets one placeholder in the selection,
 * and images come newest first.
 */
package com.dorsario.component.imagepicker.model;

import android.provider.MediaStore;

/**
 * What the media store query asks for: the image types and their order.
 */
public class PickerOptions {
    public String[] mimeTypes = {"image/jpeg", "image/png"};
    public String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
}
