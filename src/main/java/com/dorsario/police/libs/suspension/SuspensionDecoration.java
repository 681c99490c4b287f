/*
 * Decorates a RecyclerView with group titles taken from the rows' suspension tags. getItemOffsets
 * reserves title height above each row that starts a group, onDraw paints titles into those gaps,
 * and onDrawOver pins the first visible row's title at the top, pushed up as the next group
 * arrives. Every step reads rows by adapter position from the list given here, so that list must
 * stay in the adapter's order.
 */
package com.dorsario.police.libs.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

/**
 * Group titles of a list: a title row above the first row of each group, and the current group's
 * title held at the top while its rows scroll under it. Reads the rows from the list it was given,
 * so rows added to that list later get their titles too.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private static final int COLOR_TITLE_BG = 0xFFDFDFDF;
    private static final int COLOR_TITLE_FONT = 0xFF999999;

    /**
     * The caller's list is stored, not copied, so later changes show on the next layout or draw.
     */
    private final List<? extends ISuspensionInterface> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    /**
     * Converted from 30 dp to pixels once, for example 90 px at density 3, as is the 10 dp left
     * padding.
     */
    private final int mTitleHeight;
    private final int mPaddingLeft;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        mPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
    }

    private String tagAt(int position) {
        // The range check also covers NO_POSITION (-1) for rows being removed; null means no
        // title.
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return null;
        }
        ISuspensionInterface item = mDatas.get(position);
        return item.isShowSuspension() ? item.getSuspensionTag() : null;
    }

    private boolean startsGroup(int position) {
        String tag = tagAt(position);
        // A row starts a group if it has a tag that the row above does not share; tags A, A, B
        // start groups at rows 0 and 2.
        return tag != null && (position == 0 || !tag.equals(tagAt(position - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // onDraw paints the title into the gap above the row.
        outRect.set(0, startsGroup(parent.getChildAdapterPosition(view)) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsGroup(position)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The title sits directly above the row and its top margin, in the gap
                // getItemOffsets reserved.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, parent.getPaddingLeft(), bottom - mTitleHeight, parent.getWidth() - parent.getPaddingRight(), tagAt(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        // The first child may be partly scrolled off, and its tag names the group currently on
        // screen.
        String tag = tagAt(position);
        if (tag == null) {
            return;
        }
        int top = parent.getPaddingTop();
        String next = tagAt(position + 1);
        // The next group's title pushes this one up as it arrives.
        if (next != null && !tag.equals(next) && first.getBottom() < top + mTitleHeight) {
            // Example: with 90 px titles and the first row's bottom at 60, the title is drawn from
            // -30, so it slides out as the next title meets it.
            top = first.getBottom() - mTitleHeight;
        }
        // Drawn after the rows, so it covers them.
        drawTitle(c, parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), tag);
    }

    private void drawTitle(Canvas c, int left, int top, int right, String tag) {
        mPaint.setColor(COLOR_TITLE_BG);
        c.drawRect(left, top, right, top + mTitleHeight, mPaint);
        mPaint.setColor(COLOR_TITLE_FONT);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // A baseline at half of the title height plus the text height centres the text vertically.
        c.drawText(tag, left + mPaddingLeft, top + (mTitleHeight + mBounds.height()) / 2f, mPaint);
    }
}
