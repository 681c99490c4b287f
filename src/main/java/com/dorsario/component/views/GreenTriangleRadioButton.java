/*
 * A RadioButton that, while checked, fills a small right triangle in its bottom-right corner on
 * top of its normal drawing. onDraw lets RadioButton draw first, then builds the triangle from the
 * measured size and fills it with the common_color resource.
 */
package com.dorsario.component.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.dorsario.component.R;

/**
 * 绿色三角标的RadioButton
 */
public class GreenTriangleRadioButton extends RadioButton {

    public GreenTriangleRadioButton(Context context) {
        super(context);
    }

    public GreenTriangleRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GreenTriangleRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isChecked() {
        return super.isChecked();
    }

    @Override
    public void setButtonDrawable(int resid) {
        super.setButtonDrawable(resid);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isChecked()) {
            // The triangle's legs are height / 2.2 along the bottom and right edges, with the
            // right angle at (width, height); a 44 px tall button gives legs of 20 px.
            float height = getMeasuredHeight();
            float width = getMeasuredWidth();

            // Takes the view's own text paint and sets its color to common_color for the fill.
            Paint paint = getPaint();
            paint.setColor(getContext().getResources().getColor(R.color.common_color));
            float edge_length = height / 2.2f;

            Path path = new Path();
            path.moveTo(width, height - edge_length);
            path.lineTo(width, height);
            path.lineTo(width - edge_length, height);
            path.close();

            canvas.drawPath(path, paint);
        }
    }
}
