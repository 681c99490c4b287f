/*
 * Measures the header with unbounded height to learn maxY, then makes itself that much taller so
 * the content below still fills the screen once the header is out. dispatchTouchEvent watches
 * every drag: moves the header absorbs are consumed and scroll this layout itself, and all other
 * events reach the children as usual. scrollTo clamps every scroll to the range 0 to maxY and
 * reports it. setCurrentScrollableContainer must be called whenever the visible page changes, or
 * the down-drag check reads the wrong view.
 */
package com.hy.lib.libs.headerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child is a header that scrolls away before the page below does:
 * dragging up first moves the header out until the rest sticks to the top; dragging down brings
 * it back once the current page's scrolling view is at its top.
 */
public class HeaderViewPager extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final HeaderScrollHelper mScrollHelper = new HeaderScrollHelper();
    private final int mTouchSlop;
    private OnScrollListener onScrollListener;
    private int maxY;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mVerticalDrag;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer scrollableContainer) {
        mScrollHelper.setCurrentScrollableContainer(scrollableContainer);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * True when the header is fully scrolled out and the rest sticks to the top.
     */
    public boolean isStickied() {
        return getScrollY() >= maxY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            // An UNSPECIFIED height lets the header take its natural height whatever space is
            // offered.
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            maxY = header.getMeasuredHeight();
        }
        // The children below the header get the whole height once the header is scrolled out.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mLastY = y;
                mVerticalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mVerticalDrag) {
                    float dx = Math.abs(x - mDownX);
                    float dy = Math.abs(y - mDownY);
                    // Once a drag is judged vertical it stays so until the next ACTION_DOWN. For
                    // example, with a slop of 24 px, a move of dx 10 and dy 30 locks it as
                    // vertical.
                    mVerticalDrag = dy > mTouchSlop && dy > dx;
                }
                if (mVerticalDrag) {
                    // A positive delta means the finger moved up. For example, last y 500 and now
                    // 480 gives 20, which scrolls the header 20 px further out.
                    int delta = (int) (mLastY - y);
                    mLastY = y;
                    boolean up = delta > 0 && !isStickied();
                    // Pulling down moves the header only while it is partly scrolled out and the
                    // page's view is already at its top, so the page's content scrolls back first.
                    boolean down = delta < 0 && getScrollY() > 0 && mScrollHelper.isTop();
                    if (up || down) {
                        scrollBy(0, delta);
                        // Consumed moves never reach the children, so the page does not scroll at
                        // the same time as the header.
                        return true;
                    }
                } else {
                    mLastY = y;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps so the header never goes past fully out or below its start. For example, with
        // maxY 300, a request for 320 lands at 300.
        int target = Math.max(0, Math.min(y, maxY));
        super.scrollTo(x, target);
        if (onScrollListener != null) {
            onScrollListener.onScroll(target, maxY);
        }
    }
}
