// Small replacement for PinnedSectionItemDecoration: draws the current section's header row pinned at the top of a RecyclerView (pushed up by the next one), with header taps and an optional row divider.
package com.oushangfeng.pinnedsectionitemdecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.oushangfeng.pinnedsectionitemdecoration.callback.OnHeaderClickListener;

public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private final int headerType;
    private final int dividerId;
    private final boolean enableDivider;
    private final OnHeaderClickListener headerClickListener;
    private boolean disableDrawHeader;

    private Drawable divider;
    private RecyclerView recyclerView;
    private RecyclerView.ViewHolder pinnedHolder;
    private int pinnedPosition = RecyclerView.NO_POSITION;
    private int firstVisiblePosition = RecyclerView.NO_POSITION;
    private final Rect pinnedArea = new Rect();

    private PinnedHeaderItemDecoration(Builder builder) {
        headerType = builder.headerType;
        dividerId = builder.dividerId;
        enableDivider = builder.enableDivider;
        headerClickListener = builder.headerClickListener;
    }

    /** While true the pinned header is not drawn (and cannot be tapped). */
    public void disableDrawHeader(boolean disable) {
        disableDrawHeader = disable;
        if (recyclerView != null) {
            recyclerView.invalidateItemDecorations();
        }
    }

    private Drawable divider(RecyclerView parent) {
        if (divider == null && enableDivider && dividerId != 0) {
            divider = ContextCompat.getDrawable(parent.getContext(), dividerId);
        }
        return divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Drawable d = divider(parent);
        outRect.set(0, 0, 0, d != null ? Math.max(1, d.getIntrinsicHeight()) : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Drawable d = divider(parent);
        if (d == null) {
            return;
        }
        int height = Math.max(1, d.getIntrinsicHeight());
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            d.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height);
            d.draw(c);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        attach(parent);
        pinnedArea.setEmpty();
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (disableDrawHeader || adapter == null || parent.getChildCount() == 0) {
            return;
        }
        firstVisiblePosition = parent.getChildAdapterPosition(parent.getChildAt(0));
        int headerPosition = RecyclerView.NO_POSITION;
        for (int p = Math.min(firstVisiblePosition, adapter.getItemCount() - 1); p >= 0; p--) {
            if (adapter.getItemViewType(p) == headerType) {
                headerPosition = p;
                break;
            }
        }
        if (headerPosition == RecyclerView.NO_POSITION) {
            return;
        }
        View header = pinnedHeader(parent, adapter, headerPosition);
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > headerPosition && position != RecyclerView.NO_POSITION
                    && adapter.getItemViewType(position) == headerType && child.getTop() < header.getHeight()) {
                offset = child.getTop() - header.getHeight();
                break;
            }
        }
        int left = parent.getPaddingLeft();
        int top = parent.getPaddingTop() + offset;
        c.save();
        c.translate(left, top);
        header.draw(c);
        c.restore();
        pinnedArea.set(left, top, left + header.getWidth(), top + header.getHeight());
    }

    @SuppressWarnings("unchecked")
    private View pinnedHeader(RecyclerView parent, RecyclerView.Adapter adapter, int position) {
        if (pinnedHolder == null) {
            pinnedHolder = adapter.createViewHolder(parent, headerType);
        }
        if (pinnedPosition != position) {
            adapter.bindViewHolder(pinnedHolder, position);
            pinnedPosition = position;
        }
        View view = pinnedHolder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    private void attach(RecyclerView parent) {
        if (recyclerView == parent) {
            return;
        }
        recyclerView = parent;
        if (headerClickListener == null) {
            return;
        }
        final GestureDetector detector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This stub passes the header's adapter position and the first visible row's
                // position as the two numbers, while the library passes the id of the tapped view
                // (its header id for a tap on the whole header) and then the header's position.
                headerClickListener.onHeaderClick(pinnedHolder.itemView, pinnedPosition, firstVisiblePosition);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                headerClickListener.onHeaderDoubleClick(pinnedHolder.itemView, pinnedPosition, firstVisiblePosition);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                headerClickListener.onHeaderLongClick(pinnedHolder.itemView, pinnedPosition, firstVisiblePosition);
            }
        });
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            private boolean inHeader;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    inHeader = pinnedArea.contains((int) e.getX(), (int) e.getY());
                }
                if (inHeader) {
                    detector.onTouchEvent(e);
                }
                return inHeader;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                detector.onTouchEvent(e);
            }
        });
    }

    public static class Builder {
        private final int headerType;
        private int dividerId;
        private boolean enableDivider;
        private OnHeaderClickListener headerClickListener;

        /** headerType: the adapter view type of the section header rows. */
        public Builder(int headerType) {
            this.headerType = headerType;
        }

        public Builder setDividerId(int dividerId) {
            this.dividerId = dividerId;
            return this;
        }

        public Builder enableDivider(boolean enableDivider) {
            this.enableDivider = enableDivider;
            return this;
        }

        public Builder setHeaderClickListener(OnHeaderClickListener headerClickListener) {
            this.headerClickListener = headerClickListener;
            return this;
        }

        public PinnedHeaderItemDecoration create() {
            return new PinnedHeaderItemDecoration(this);
        }
    }
}
