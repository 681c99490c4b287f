/*
 * Callback for a panel's scroll progress and fling changes, passing the panel view with position
 * values and direction flags.
 */
package com.dorsario.component.anim;

import android.view.View;

/**
 * 滑动回调
 */
public interface ScrollCallback {
    void onScrolled(View panel, int last, int current, int lastScroll, int distance);

    void onFlingChanged(View panel, int scrollNum, int current, boolean isRight, boolean isLeft);
}
