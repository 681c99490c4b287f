/*
 * A ViewPager that sizes itself to the ratio demoWidth:demoHeight from the FixedLayout attributes
 * and reports touch progress to subclasses. onMeasure derives one side from the other and forces
 * both as EXACTLY specs before ViewPager measures its pages. dispatchTouchEvent calls the empty
 * hooks onTouchActive and onTouchRelease ahead of normal dispatch, so a subclass can react when a
 * drag starts, continues or ends.
 */
package com.dorsario.component.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dorsario.component.R;

public class FixedViewPager extends ViewPager {

    private int demoHeight = -1;
    private int demoWidth = -1;
    private int standard = 0;

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads the attributes with no default style. A missing value keeps -1 for the ratio terms
        // and 0 for standard.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.FixedLayout);
        if (a != null) {
            demoHeight = a.getInteger(R.styleable.FixedLayout_demoHeight, -1);
            demoWidth = a.getInteger(R.styleable.FixedLayout_demoWidth, -1);
            standard = a.getInteger(R.styleable.FixedLayout_standard, 0);
            a.recycle();
        }
    }

    public FixedViewPager(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With standard 0 the width is kept, so 720 at a 4:3 ratio gives a height of 720*3/4 =
        // 540; with standard 1 the height is kept and the width is derived.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        if (demoWidth != -1 && demoHeight != -1) {
            if (standard == 0) {
                int width = getMeasuredWidth();
                int height = width * demoHeight / demoWidth;
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
                        MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
                        MeasureSpec.EXACTLY);
            } else if (standard == 1) {
                int height = getMeasuredHeight();
                int width = height * demoWidth / demoHeight;

                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
                        MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
                        MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction is compared unmasked, so secondary-pointer down and up actions match no case
        // and reach only the superclass.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN and every MOVE both report active, so onTouchActive runs many times during
                // one drag.
                onTouchActive();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // CANCEL counts as a release, so the release hook also runs when a parent takes
                // the gesture away.
                onTouchRelease();
                break;

            case MotionEvent.ACTION_MOVE:
                onTouchActive();
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Empty hooks for subclasses. Both run before the event reaches ViewPager, whatever ViewPager
     * then does with it.
     */
    protected void onTouchActive() {
    }

    protected void onTouchRelease() {
    }
}
