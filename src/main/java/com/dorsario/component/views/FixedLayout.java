/*
 * Reads a width:height ratio and a choice of fixed side from layout attributes once, then applies
 * that ratio in every measure pass. onMeasure takes one side as the parent offers it, derives the
 * other side, and passes both to FrameLayout as EXACTLY specs.
 */
package com.dorsario.component.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dorsario.component.R;

/**
 * 固定长宽比的FrameLayout
 */
public class FixedLayout extends FrameLayout {
    /**
     * -1 marks demoHeight and demoWidth as unset, and the ratio then is skipped.
     */
    private int demoHeight = -1;
    private int demoWidth = -1;
    /**
     * 0 keeps the width, 1 keeps the height, and any other value leaves the specs as they came.
     */
    private int standard = 0;

    public FixedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.FixedLayout, defStyle, 0);
        if (a != null) {
            // Attributes are read as integers, so a ratio like 16:9 is given as demoWidth 16 and
            // demoHeight 9.
            demoHeight = a.getInteger(R.styleable.FixedLayout_demoHeight, -1);
            demoWidth = a.getInteger(R.styleable.FixedLayout_demoWidth, -1);
            standard = a.getInteger(R.styleable.FixedLayout_standard, 0);
            a.recycle();
        }
    }

    public FixedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass fills each spec via getDefaultSize, so the side that is kept can be read
        // back before the ratio is applied.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        // The ratio applies only when both demo attributes are set; otherwise the incoming specs
        // pass through unchanged.
        if (demoWidth != -1 && demoHeight != -1) {
            // A standard other than 0 or 1 matches neither branch, so the first-pass sizes are
            // discarded and the original specs reach super.
            if (standard == 0) {
                int width = getMeasuredWidth();
                // With standard 0, the width is kept and the height is derived, truncating. For
                // example, width 1080 at 16:9 gives 1080 * 9 / 16 = 607.
                int height = width * demoHeight / demoWidth;
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
                        MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
                        MeasureSpec.EXACTLY);
            } else if (standard == 1) {
                // Under an UNSPECIFIED height spec, getDefaultSize yields 0 here, so both derived
                // sides come out as 0.
                int height = getMeasuredHeight();
                // With standard 1, the height is kept. For example, height 600 at 16:9 gives 600 *
                // 16 / 9 = 1066.
                int width = height * demoWidth / demoHeight;

                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
                        MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
                        MeasureSpec.EXACTLY);
            }
        }
        // With EXACTLY specs, FrameLayout settles on the computed size and measures its children
        // inside it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
