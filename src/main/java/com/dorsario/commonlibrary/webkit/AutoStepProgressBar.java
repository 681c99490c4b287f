/*
 * A progress bar that simulates page-load progress. onOpen animates it to 800 over four seconds,
 * then onAnimationEnd creeps it on to 980 over six more, and onClose jumps it to the maximum and
 * hides it shortly after. One animator field holds whichever stage is running, and resetAnimation
 * is the single place that stops that stage and any pending hide.
 */
package com.dorsario.commonlibrary.webkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.dorsario.component.anim.StateCallback;

public class AutoStepProgressBar extends ProgressBar implements Animator.AnimatorListener, StateCallback {

    private ValueAnimator animator;

    public AutoStepProgressBar(Context context) {
        this(context, null);
    }

    public AutoStepProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoStepProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean cancelled = false;

    /**
     * Posted 100 ms after the bar is filled, so the full bar is briefly visible before it
     * disappears.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setProgress(0);
            setVisibility(View.GONE);
        }
    };

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // first step done: continue slowly towards the end
        this.animator.removeAllListeners();
        // The second stage has no listener, so it stops at 980 and stays there until onClose or
        // onReset.
        this.animator = ObjectAnimator.ofInt(this, "progress", new int[]{800, 980});
        this.animator.setDuration(6000L);
        this.animator.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onOpen() {
        // A load already in progress keeps its animation instead of restarting from zero. When a
        // new load does start, a hide still pending from the previous load is cancelled first.
        if (animator == null) {
            removeCallbacks(hideRunnable);
            setVisibility(View.VISIBLE);
            setProgress(0);

            animator = ObjectAnimator.ofInt(this, "progress", new int[]{0, 800});
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(4000L);
            animator.addListener(this);
            animator.start();
            cancelled = false;
        }
    }

    @Override
    public void onClose() {
        showProgress(getMax());
    }

    public void showProgress(int progress) {
        resetAnimation();
        setProgress(progress);

        postDelayed(hideRunnable, 100L);
    }

    @Override
    public void onReset() {
        resetAnimation();
        setProgress(0);
        setVisibility(View.GONE);
    }

    /**
     * Listeners are removed before cancel because cancelling ends the animator, which would
     * otherwise reach onAnimationEnd and start the second stage.
     */
    private void resetAnimation() {
        removeCallbacks(hideRunnable);
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
            if (!cancelled) {
                cancelled = true;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        resetAnimation();
        super.onDetachedFromWindow();
    }
}
