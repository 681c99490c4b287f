/*
 * Builds a horizontal row in code: a title read once from the leftText attribute, and a value
 * TextView on the right at its natural width. Only the value can change after construction,
 * through setRightText.
 */
package com.dorsario.component.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsario.component.R;
import com.dorsario.component.util.DisplayUtils;

/**
 * A settings row: its title on the left (the layout's leftText) and a value on the right.
 */
public class CommonListItemView extends LinearLayout {

    private final TextView rightTextView;

    public CommonListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 48dp minimum height and 16dp side padding, turned into pixels by DisplayUtils.dpToPx.
        setMinimumHeight(DisplayUtils.dpToPx(context, 48));
        int padding = DisplayUtils.dpToPx(context, 16);
        setPadding(padding, 0, padding, 0);

        TextView titleView = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonListItemView);
        titleView.setText(a.getText(R.styleable.CommonListItemView_leftText));
        // The TypedArray is recycled right after its single read. A layout without leftText leaves
        // the title blank.
        a.recycle();
        titleView.setTextColor(Color.DKGRAY);
        // Width 0 with weight 1 gives the title all the width the value leaves over, which pushes
        // the value to the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        rightTextView = new TextView(context);
        rightTextView.setTextColor(Color.GRAY);
        addView(rightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRightText(CharSequence text) {
        rightTextView.setText(text);
    }
}
