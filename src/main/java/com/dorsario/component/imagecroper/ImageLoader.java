/*
 * A strategy interface: CropView-side code hands it an image identifier and a target ImageView,
 * and the implementation does the loading.
 */
package com.dorsario.component.imagecroper;

import android.widget.ImageView;

/**
 * Loads an image (a Uri, file, url or resource, as the implementation knows it) into a view.
 */
public interface ImageLoader {
    void load(Object imageIdentifier, ImageView view);
}
