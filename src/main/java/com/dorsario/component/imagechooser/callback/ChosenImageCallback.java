/*
 * ImageChooserManager implements this to receive ImageProcessTask results and forward them.
 */
package com.dorsario.component.imagechooser.callback;

import com.dorsario.component.imagechooser.api.ChosenImage;

public interface ChosenImageCallback {
    void onImageChosen(ChosenImage image, boolean forceMedia);

    void onError(String message);
}
