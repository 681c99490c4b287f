/*
 * Extends ViewPager so that both touch entry points run the parent's handling inside a catch of
 * IllegalArgumentException; every other touch path is left unchanged.
 */
package com.hy.lib.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for pages of zoomable pictures: a pinch whose pointer leaves the page makes the plain
 * ViewPager throw "pointerIndex out of range"; here that gesture is dropped instead.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false declines to intercept, so the event carries on to the page's own
            // views.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false reports the event as unhandled, so the failing gesture ends here
            // rather than the exception reaching the caller.
            return false;
        }
    }
}
