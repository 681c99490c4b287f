/*
 * Draws 1px separator lines in a RecyclerView grid. getItemOffsets reserves room for each line and
 * the edge padding of each cell from its column range, and onDraw paints into that room. Both rely
 * on getSpanCount and getColumns, and a non-grid layout is treated as one full-width column. The
 * setters change fields read on each call, so their effect shows when the list next lays out and
 * draws.
 */
package com.dorsario.police.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorsario.police.R;

/**
 * 1px lines between the cells of a grid: horizontal ones under each row, vertical ones between
 * columns, each kind switchable; edgeSpace pads the grid's outer edge.
 */
public class MyGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    /**
     * Thickness in pixels of every line; the offsets and the drawn rectangles both use it.
     */
    private final int lineSize = 1;
    private boolean isDrawHorizontal = true;
    private boolean isDrawVertical = true;
    /**
     * Padding in pixels on the grid's outer left, right and top edges; zero by default.
     */
    private int edgeSpace;

    public MyGridItemDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.line_color));
    }

    public void setIsDrawHorizontal(boolean isDrawHorizontal) {
        this.isDrawHorizontal = isDrawHorizontal;
    }

    public void setIsDrawVertical(boolean isDrawVertical) {
        this.isDrawVertical = isDrawVertical;
    }

    public void setEdgeSpace(int edgeSpace) {
        this.edgeSpace = edgeSpace;
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any other layout manager counts as a single column.
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    /**
     * The first and one past the last column the cell takes (a header row takes them all).
     */
    private int[] getColumns(View view, int spanCount) {
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            // E.g. in a 3-column grid, a cell at span index 1 with span size 1 gives {1, 2}. A
            // second value equal to the span count marks the last column.
            return new int[]{lp.getSpanIndex(), lp.getSpanIndex() + lp.getSpanSize()};
        }
        return new int[]{0, spanCount};
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int[] columns = getColumns(view, spanCount);
        // Only cells touching the left edge get edge padding. With 3 columns, a cell at {1, 2}
        // gets left 0 and, when vertical lines are on, right 1 for the line drawn at its right.
        outRect.left = columns[0] == 0 ? edgeSpace : 0;
        outRect.right = columns[1] == spanCount ? edgeSpace : (isDrawVertical ? lineSize : 0);
        // The first spanCount adapter positions are taken as the top row and get top padding.
        outRect.top = parent.getChildAdapterPosition(view) < spanCount ? edgeSpace : 0;
        // Every cell, the last row included, reserves room for a line under it.
        outRect.bottom = isDrawHorizontal ? lineSize : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            boolean lastColumn = getColumns(child, spanCount)[1] == spanCount;
            if (isDrawHorizontal) {
                // On inner columns the horizontal line runs lineSize further right, to fill the
                // corner where it meets the vertical line.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + (lastColumn ? 0 : lineSize),
                        child.getBottom() + lineSize, paint);
            }
            // The last column draws no vertical line, since its right side is the grid edge.
            if (isDrawVertical && !lastColumn) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + lineSize, child.getBottom(), paint);
            }
        }
    }
}
