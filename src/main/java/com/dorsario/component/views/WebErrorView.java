/*
 * A centred TextView that sends its own clicks to one replaceable listener; while no listener is
 * set, a click does nothing.
 */
package com.dorsario.component.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shown when a page or a list failed to load; a click on it asks the listener to load again.
 */
public class WebErrorView extends TextView {

    public interface ErrorViewClickListener {
        void onErrorViewClick();
    }

    private ErrorViewClickListener errorViewClickListener;

    public WebErrorView(Context context) {
        this(context, null);
    }

    public WebErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default text is used only when the layout gave none, so an android:text attribute
        // takes precedence.
        if (TextUtils.isEmpty(getText())) {
            setText("加载失败，点击重试");
        }
        setGravity(Gravity.CENTER);
        // The field is read at click time, so a listener set after construction still takes
        // effect.
        setOnClickListener(v -> {
            if (errorViewClickListener != null) {
                errorViewClickListener.onErrorViewClick();
            }
        });
    }

    public void setErrorViewClickListener(ErrorViewClickListener listener) {
        this.errorViewClickListener = listener;
    }
}
