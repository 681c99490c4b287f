/*
 * Callback pair for delivering a chosen video or an error message.
 */
package com.dorsario.component.imagechooser.callback;

import com.dorsario.component.imagechooser.api.ChosenVideo;

public interface ChosenVideoCallback {
    void onVideoChosen(ChosenVideo video);
    void onError(String message);
}
