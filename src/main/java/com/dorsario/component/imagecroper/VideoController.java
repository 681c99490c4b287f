/*
 * MediaController that reports each show and hide to an optional listener after the standard
 * behaviour runs. Both show overloads report true and hide reports false, and without a listener
 * nothing extra happens.
 */
package com.dorsario.component.imagecroper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;

public class VideoController extends MediaController {
    private OnShowHideChangeListener listener;

    public VideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoController(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        if (listener != null) {
            listener.onShowHideChanged(true);
        }
    }

    @Override
    public void show(int timeout) {
        super.show(timeout);
        if (listener != null) {
            listener.onShowHideChanged(true);
        }
    }

    @Override
    public void hide() {
        super.hide();
        if (listener != null) {
            listener.onShowHideChanged(false);
        }
    }

    /**
     * Only one listener is kept: a later call replaces it, and null turns the reporting off.
     */
    public void setOnShowHideChangeListener(OnShowHideChangeListener listener) {
        this.listener = listener;
    }

    /**
     * isShow is true after show and false after hide.
     */
    public interface OnShowHideChangeListener {
        void onShowHideChanged(boolean isShow);
    }
}
