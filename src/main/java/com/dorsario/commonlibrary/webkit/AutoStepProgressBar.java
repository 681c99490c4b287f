package com.dorsario.commonlibrary.webkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;

import com.nineoldandroids.a.a;
import com.nineoldandroids.a.j;
import com.nineoldandroids.a.n;
import com.dorsario.component.anim.StateCallback;

public class AutoStepProgressBar extends ProgressBar implements a.a_2, StateCallback {

    private n animator;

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

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setProgress(0);
            setVisibility(View.GONE);
        }
    };

    @Override
    public void a(a animation) {
    }

    @Override
    public void b(a animation) {
        // first step done: continue slowly towards the end
        this.animator.f();
        this.animator = j.a(this, "progress", new int[]{800, 980});
        this.animator.c(6000L);
        this.animator.a();
    }

    @Override
    public void c(a animation) {
    }

    @Override
    public void d(a animation) {
    }

    @Override
    public void onOpen() {
        if (animator == null) {
            removeCallbacks(hideRunnable);
            setVisibility(View.VISIBLE);
            setProgress(0);

            animator = j.a(this, "progress", new int[]{0, 800});
            animator.a(new AccelerateDecelerateInterpolator());
            animator.c(4000L);
            animator.a(this);
            animator.a();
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

    private void resetAnimation() {
        removeCallbacks(hideRunnable);
        if (animator != null) {
            animator.f();
            animator.b();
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
