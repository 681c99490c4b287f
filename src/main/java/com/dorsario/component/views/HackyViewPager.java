/*
 * A ViewPager whose paging can be switched off with setLocked. It also turns an
 * IllegalArgumentException thrown while ViewPager decides whether to intercept into a logged "do
 * not intercept". While locked, both touch methods return false, so children still get touches but
 * the pager never scrolls from them.
 */
package com.dorsario.component.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可锁定滑动的ViewPager，并忽略拦截触摸事件时抛出的IllegalArgumentException
 */
public class HackyViewPager extends ViewPager {
    //锁定后不再处理滑动
    private boolean locked = false;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!locked) {
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !locked && super.onTouchEvent(event);
    }

    public void setLocked(boolean isLocked) {
        locked = isLocked;
    }
}
