/*
 * Edit text that, while its text can scroll, asks its parent not to intercept touches for the
 * length of a gesture, so drags move the text rather than the enclosing scroll view.
 */
package com.dorsario.police.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Multi-line input inside a scrolling form: while its own text can scroll, a drag scrolls the
 * text instead of the form.
 */
public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Text that fits makes no claim on the gesture, so the parent scrolls as usual.
        if (canScrollVertically(1) || canScrollVertically(-1)) {
            // The claim is true from the down event through each move, and false on up or cancel,
            // which hands interception back to the parent for the next gesture.
            getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() != MotionEvent.ACTION_UP
                    && event.getActionMasked() != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
