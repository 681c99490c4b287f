/*
 * Lays a header above its content and shifts both down by an offset that follows the user's drag.
 * dispatchTouchEvent decides when a drag becomes a pull and asks the PtrHandler whether one may
 * start. On release it either starts a refresh or animates the offset back to 0, and onLayout
 * places the children from the offset on every change. A status field moves from INIT through
 * PULLING and LOADING to CLOSING and back to INIT, and onHeaderStateChanged tells subclasses what
 * the header should show. The caller ends each refresh with refreshComplete, which closes the
 * header.
 */
package com.dorsario.component.ptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull to refresh: the content can be pulled down to show a header above it. Released once the
 * whole header is out, it starts a refresh; the header stays open until {@link #refreshComplete}.
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * Header states passed to onHeaderStateChanged, which subclasses map to what the header shows.
     */
    protected static final int HEADER_PULL = 1;
    protected static final int HEADER_RELEASE = 2;
    protected static final int HEADER_REFRESHING = 3;
    protected static final int HEADER_COMPLETE = 4;
    protected static final int HEADER_FAILED = 5;

    /**
     * Gesture and refresh status; only INIT, or CLOSING with refreshAnyTime, lets a new pull or
     * autoRefresh begin.
     */
    private static final int STATUS_INIT = 0;
    private static final int STATUS_PULLING = 1;
    private static final int STATUS_LOADING = 2;
    private static final int STATUS_CLOSING = 3;

    private View headerView;
    private PtrHandler ptrHandler;
    private boolean refreshAnyTime;
    /**
     * Milliseconds taken to close the header after refreshComplete; a release short of the header
     * height closes in 200ms instead.
     */
    private int durationToCloseHeader = 1000;
    /**
     * A drag passes to the content as horizontal once its sideways travel exceeds this many pixels
     * and also its vertical travel; the default is twice the system touch slop.
     */
    private int pagingTouchSlop;
    private final int touchSlop;

    private int status = STATUS_INIT;
    /** How far the content is pulled down, in pixels. */
    private int offset;
    /**
     * Touch positions of the current gesture: the down point gives the total movement, and lastY
     * gives the step of each move.
     */
    private float downX, downY, lastY;
    /**
     * Becomes true once this gesture moves the header; from then on every move and the release are
     * consumed here.
     */
    private boolean pulling;
    /**
     * The one running offset animation; each new animation cancels the last.
     */
    private ValueAnimator animator;

    public PtrFrameLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pagingTouchSlop = touchSlop * 2;
    }

    /**
     * The header is added after any content, and getContentView finds the content by skipping it;
     * a second call replaces the first header.
     */
    protected void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns the first child that is not the header, or null when only the header exists, and
     * null disables pulling.
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    /**
     * @param refreshAnyTime true lets a new pull start while the header of the last refresh is still
     *                       closing
     */
    public void setRefreshAnyTime(boolean refreshAnyTime) {
        this.refreshAnyTime = refreshAnyTime;
    }

    public void setDurationToCloseHeader(int durationToCloseHeader) {
        this.durationToCloseHeader = durationToCloseHeader;
    }

    /**
     * A horizontal move longer than this is left to the content (for lists whose items swipe).
     */
    public void setPagingTouchSlop(int pagingTouchSlop) {
        this.pagingTouchSlop = pagingTouchSlop;
    }

    /**
     * Opens the header and starts a refresh without a pull.
     */
    public void autoRefresh() {
        // Does nothing while a pull or refresh is under way, or before a header is set.
        if (canStartPull() && headerView != null) {
            startRefresh();
        }
    }

    /**
     * @param result 1 when the refresh succeeded, 2 when it failed
     */
    public void refreshComplete(int result) {
        // Any result other than 2 counts as success. The status becomes CLOSING even when no
        // refresh was running, and the end of the animation returns it to INIT.
        onHeaderStateChanged(result == 2 ? HEADER_FAILED : HEADER_COMPLETE);
        status = STATUS_CLOSING;
        animateOffsetTo(0, durationToCloseHeader);
    }

    /**
     * Tells the header what to show.
     */
    protected void onHeaderStateChanged(int state) {
    }

    private boolean canStartPull() {
        // Example: with refreshAnyTime false, a pull during the 1000ms close after refreshComplete
        // is ignored; with it true, the close animation is cancelled and the pull takes over.
        return status == STATUS_INIT || (refreshAnyTime && status == STATUS_CLOSING);
    }

    /**
     * The status is set and the open animation started before the handler runs, so a
     * refreshComplete called from inside onRefreshBegin still switches to CLOSING and closes the
     * header.
     */
    private void startRefresh() {
        status = STATUS_LOADING;
        onHeaderStateChanged(HEADER_REFRESHING);
        animateOffsetTo(headerView.getMeasuredHeight(), 200);
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    /**
     * Animates from the current offset, so a close that starts mid-drag or mid-open continues from
     * where the content is.
     */
    private void animateOffsetTo(int target, int duration) {
        // Cancelling also fires the old animation's end listener, which resets the status only
        // when it is CLOSING at offset 0.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target).setDuration(duration);
        animator.addUpdateListener(animation -> setOffset((Integer) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A close cancelled half way, or an open animation, leaves the status unchanged;
                // only reaching 0 while closing ends the cycle.
                if (status == STATUS_CLOSING && offset == 0) {
                    status = STATUS_INIT;
                }
            }
        });
        animator.start();
    }

    /**
     * Each change requests a new layout, and that layout is how the children move.
     */
    private void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View content = getContentView();
        // When the frame is disabled or lacks content or a header, touches pass straight to the
        // children.
        if (!isEnabled() || content == null || headerView == null) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            // A new gesture always goes to the content first; the decision to pull waits for
            // moves.
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastY = downY;
                pulling = false;
                return super.dispatchTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                // dy is measured from lastY rather than from the previous raw position, so
                // leftover fractions carry over between events.
                float dy = event.getY() - lastY;
                lastY = event.getY();
                if (!pulling) {
                    float totalDx = Math.abs(event.getX() - downX);
                    float totalDy = event.getY() - downY;
                    // Horizontal gestures, upward drags and downward drags shorter than touchSlop
                    // all stay with the content.
                    boolean horizontal = totalDx > pagingTouchSlop && totalDx > Math.abs(totalDy);
                    // The handler is consulted on every move until a pull starts, and with no
                    // handler the frame never pulls.
                    if (horizontal || totalDy < touchSlop || !canStartPull() || ptrHandler == null
                            || !ptrHandler.checkCanDoRefresh(this, content, headerView)) {
                        return super.dispatchTouchEvent(event);
                    }
                    // From here the gesture moves the header, so the content loses it.
                    pulling = true;
                    status = STATUS_PULLING;
                    // A running open or close animation would fight the finger, so it is stopped.
                    if (animator != null) {
                        animator.cancel();
                    }
                    // The copy keeps the event's coordinates and is recycled once the content has
                    // seen it.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                // The content follows the finger at half its speed.
                int step = (int) (dy / 2);
                // The part of the move too small to shift a whole pixel is kept for the next event.
                lastY -= dy - step * 2;
                // Example: dy 7 gives step 3, and lastY is lowered by 1 so that pixel joins the
                // next dy. The offset never drops below 0, so dragging back up past the start
                // keeps the content at rest while the gesture stays consumed.
                setOffset(Math.max(0, offset + step));
                // Release is shown once the offset reaches the header's full measured height; a
                // 120px header therefore needs 240px of finger travel at half speed.
                onHeaderStateChanged(offset >= headerView.getMeasuredHeight() ? HEADER_RELEASE : HEADER_PULL);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // The offset > 0 test keeps a header measured at 0 from starting a refresh
                    // when the drag ends back at 0.
                    if (offset >= headerView.getMeasuredHeight() && offset > 0) {
                        startRefresh();
                    } else {
                        status = STATUS_CLOSING;
                        animateOffsetTo(0, 200);
                    }
                    // The release is consumed, so the content, already cancelled, sees no up
                    // event.
                    return true;
                }
                return super.dispatchTouchEvent(event);
            default:
                return super.dispatchTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The frame takes the size its parent offers and then measures each child within exactly
        // that size, so a WRAP_CONTENT header gets its own height, up to the frame's.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The header sits just above the content, which is moved down by the offset.
            int top = child == headerView ? offset - child.getMeasuredHeight() : offset;
            // Example: a 120px header at offset 50 spans -70 to 50 and the content starts at 50;
            // at offset 0 the header lies wholly above the frame.
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    /**
     * Plain width and height params, used by setHeaderView.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
