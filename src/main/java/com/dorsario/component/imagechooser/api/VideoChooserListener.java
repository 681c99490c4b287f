/*
 * Contract for receiving a chosen video or an error message.
 */
package com.dorsario.component.imagechooser.api;

public interface VideoChooserListener {
    void onVideoChosen(ChosenVideo video);

    void onError(String message);
}
