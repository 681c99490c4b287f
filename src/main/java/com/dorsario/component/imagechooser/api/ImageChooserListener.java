/*
 * Receives chosen images and error messages forwarded by ImageChooserManager.
 */
package com.dorsario.component.imagechooser.api;

public interface ImageChooserListener {
    public abstract void onImageChosen(ChosenImage image, boolean forceMedia);

    public abstract void onError(String reason);
}
