/*
 * Draws the page dots itself: setViewPager hooks a page listener that stores the selected page and
 * redraws, and onDraw reads the page count from the pager's adapter on every draw. The active dot
 * is opaque white; the rest use white at alpha 0x88.
 */
package com.dorsario.component.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page, centred; the dot of the current page is filled
 * white, the others are grey.
 */
public class CirclePageIndicator extends View {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Three dp in pixels, fixed when the view is built.
     */
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;

    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            invalidate();
        }
    };

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        pagePaint.setColor(0x88FFFFFF);
        currentPaint.setColor(0xFFFFFFFF);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            // The old pager's listener is removed so that pager no longer moves this indicator.
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(pageListener);
        currentPage = pager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No pager or no adapter means nothing is drawn.
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        float spacing = radius * 4;
        // Left edge that centres the row: radius 6 px gives spacing 24, and three dots on a 200 px
        // view sit at 76, 100 and 124.
        float x = (getWidth() - spacing * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int page = 0; page < count; page++) {
            canvas.drawCircle(x + page * spacing, y, radius, page == currentPage ? currentPaint : pagePaint);
        }
    }
}
