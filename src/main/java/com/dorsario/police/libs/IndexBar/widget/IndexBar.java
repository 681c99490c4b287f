/*
 * Draws a vertical column of index labels that share the padded height equally, and maps touches
 * to a label. Pressing, or dragging into a new cell, shows that label in the optional hint
 * TextView and scrolls the LinearLayoutManager to the first source row with that tag; any other
 * action hides the hint. setmSourceDatas sorts and tags the rows through IndexBarDataHelperImpl.
 * With real indexing on, it also rebuilds the labels from the tags present, so setNeedRealIndex
 * must be called before it.
 */
package com.dorsario.police.libs.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorsario.police.libs.IndexBar.bean.BaseIndexPinyinBean;
import com.dorsario.police.libs.IndexBar.helper.IIndexBarDataHelper;
import com.dorsario.police.libs.IndexBar.helper.IndexBarDataHelperImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Side bar of index letters beside a list: touching a letter shows it in the hint view and
 * scrolls the list to the first row under it. The rows are sorted by their index when handed in.
 */
public class IndexBar extends View {

    /**
     * The full label set used when real indexing is off; it matches the tags the helper produces.
     */
    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Labels drawn and hit-tested from top to bottom; when empty, onDraw draws nothing and touches
     * go to the View default.
     */
    private final List<String> mIndexDatas = new ArrayList<>();
    private final IIndexBarDataHelper mDataHelper = new IndexBarDataHelperImpl();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();
    private boolean isNeedRealIndex;
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    /**
     * The cell last pressed, or -1 when none; it stops a drag within one cell from re-scrolling on
     * every move.
     */
    private int mPressedIndex = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        // The bar starts with the full alphabet until setNeedRealIndex(true) is called.
        mIndexDatas.addAll(Arrays.asList(INDEX_STRING));
    }

    public IndexBar setmPressedShowTextView(TextView mPressedShowTextView) {
        this.mPressedShowTextView = mPressedShowTextView;
        return this;
    }

    /**
     * True: only the letters that have rows; false: the whole alphabet.
     */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        // The list is cleared even when true, so with real indexing the bar stays empty until rows
        // are set.
        mIndexDatas.clear();
        if (!needRealIndex) {
            mIndexDatas.addAll(Arrays.asList(INDEX_STRING));
        }
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
        return this;
    }

    /**
     * Sorts the rows (in place, so the list's adapter follows) and fills in their tags.
     */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> mSourceDatas) {
        this.mSourceDatas = mSourceDatas;
        // Reorders the caller's list in place, so an adapter holding the same list shows the new
        // order once it is refreshed.
        mDataHelper.sortSourceDatas(mSourceDatas);
        if (isNeedRealIndex) {
            mIndexDatas.clear();
            mDataHelper.getSortedIndexDatas(mSourceDatas, mIndexDatas);
        }
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIndexDatas.isEmpty()) {
            return;
        }
        // Example: a 540 px inner height with 27 labels gives 20 px cells, and each label is
        // centred in its cell.
        float cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mIndexDatas.size();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            String index = mIndexDatas.get(i);
            mPaint.getTextBounds(index, 0, index.length(), mTextBounds);
            float x = (getWidth() - mTextBounds.width()) / 2f;
            // The baseline sits half the text height below the cell's centre, which centres the
            // glyph bounds vertically.
            float y = getPaddingTop() + cellHeight * i + (cellHeight + mTextBounds.height()) / 2f;
            canvas.drawText(index, x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIndexDatas.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mIndexDatas.size();
                // Example: with 20 px cells and a top padding of 5, a touch at y=45 gives
                // (45-5)/20 = cell 2, which is "C" with the full alphabet.
                int index = (int) ((event.getY() - getPaddingTop()) / cellHeight);
                // Clamps drags above or below the bar to the first or last label.
                index = Math.max(0, Math.min(index, mIndexDatas.size() - 1));
                if (index != mPressedIndex) {
                    mPressedIndex = index;
                    onIndexPressed(mIndexDatas.get(index));
                }
                // Returning true consumes the gesture, so the later MOVE and UP events arrive
                // here.
                return true;
            default:
                // Up, cancel and pointer actions all reset the press and hide the hint.
                mPressedIndex = -1;
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                return true;
        }
    }

    private void onIndexPressed(String text) {
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(View.VISIBLE);
            mPressedShowTextView.setText(text);
        }
        if (mLayoutManager == null || mSourceDatas == null) {
            return;
        }
        // Linear search for the first row with this tag. The rows are sorted, so that row starts
        // the group. If no row has the tag, which can happen with the full alphabet, the list does
        // not move.
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (text.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                // An offset of 0 puts that row at the top of the list.
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
