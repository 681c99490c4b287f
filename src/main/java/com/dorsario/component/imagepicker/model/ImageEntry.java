/*
 * An image known only by its path, serializable so lists of entries travel in Intent extras;
 * equality and hash use the path alone, so a copy coming back from another screen matches the
 * original.
 */
package com.dorsario.component.imagepicker.model;

import java.io.Serializable;

/**
 * One image of the media store, known by its file path; an empty path stands for the camera
 * cell. Two entries with the same path are equal.
 */
public class ImageEntry implements Serializable {
    private final String path;
    /**
     * Ignored by equals and hashCode, so two entries can be equal with different check states.
     */
    private boolean checked;

    public ImageEntry(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageEntry && (path == null ? ((ImageEntry) o).path == null : path.equals(((ImageEntry) o).path));
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
