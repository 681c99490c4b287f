/*
 * A named album whose image list may start with a camera cell; getPhotos and hasCameraEntry let
 * callers tell the real photos apart from it.
 */
package com.dorsario.component.imagepicker.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of images; the first may be the camera cell, an entry with an empty path.
 */
public class AlbumEntry {
    /**
     * Public and filled in place by ImagePicker, and by addCameraPhoto at index 0.
     */
    public ArrayList<ImageEntry> imageList = new ArrayList<>();
    private final String name;
    private boolean checked;

    public AlbumEntry(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The images without the camera cell.
     */
    public List<ImageEntry> getPhotos() {
        // Returns a copy: [camera, a, b] gives [a, b], and changing the result leaves imageList
        // alone.
        return new ArrayList<>(hasCameraEntry() ? imageList.subList(1, imageList.size()) : imageList);
    }

    public boolean hasCameraEntry() {
        // An empty list has no camera cell.
        return !imageList.isEmpty() && TextUtils.isEmpty(imageList.get(0).getPath());
    }

    public void addCameraPhoto() {
        // Calling twice still leaves a single camera cell at index 0.
        if (!hasCameraEntry()) {
            imageList.add(0, new ImageEntry(""));
        }
    }
}
