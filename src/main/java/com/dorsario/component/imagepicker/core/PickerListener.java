/*
 * Receives the albums that ImagePicker.loadAlbums reads, on the main thread.
 */
package com.dorsario.component.imagepicker.core;

import com.dorsario.component.imagepicker.model.AlbumEntry;

import java.util.List;

public interface PickerListener {
    void onAlbumsLoaded(List<AlbumEntry> albums);
}
