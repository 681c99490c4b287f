/*
 * Keeps seven row views, the five visible plus a spare above and below, built from the adapter
 * around currentItem and rebuilt whenever the item changes. Layout stacks them one itemHeight
 * apart and scrolls the view so the spare above is hidden; a drag shifts that scroll by
 * scrollingOffset, and each full row dragged swaps the current item and rebuilds the rows, so the
 * offset stays under one row. Listeners hear of item changes during the drag as well as at settle,
 * and of each drag's start and end.
 */
package com.dorsario.component.pickerview.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.dorsario.component.pickerview.a.Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker. The current item sits in the middle of VISIBLE_ITEMS rows of the
 * adapter's views. A drag turns the wheel, one item per row height, and on release it settles on
 * the nearest item; a tap reports the tapped item.
 */
public class WheelView extends ViewGroup {

    private static final int VISIBLE_ITEMS = 5;

    private Adapter adapter;
    private int currentItem;
    private int itemHeight;
    // pixels the rows are dragged down (negative: up) from their resting place
    private int scrollingOffset;
    /**
     * Set once a move passes the touch slop; cleared by settle.
     */
    private boolean scrolling;
    /**
     * Where the finger went down, for telling a drag from a tap.
     */
    private float downY;
    /**
     * Where the last move was handled, so each move scrolls by its own distance.
     */
    private float lastY;
    private final int touchSlop;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Clamps the current item to the new count first; the rows are rebuilt anyway, since
            // setCurrentItem rebuilds only when the index changes.
            setCurrentItem(currentItem);
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // A new adapter starts at its first item, without telling the change listeners.
        currentItem = 0;
        scrollingOffset = 0;
        rebuildItems();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * The index is kept within the adapter's items; listeners hear of a change of item.
     */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getCount();
        // Example: with 10 items, 12 becomes 9 and -1 becomes 0; with no items the index is 0.
        index = Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuildItems();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    /**
     * The rows the wheel holds: the visible ones plus one spare above and below that a drag
     * brings in. Rows outside the adapter's items stay blank.
     */
    public ItemsRange getItemsRange() {
        // Example: item 4 gives rows 1 to 7, with item 4 in the middle of the five visible ones;
        // item 0 gives rows -3 to 3, the first three blank.
        return new ItemsRange(currentItem - VISIBLE_ITEMS / 2 - 1, VISIBLE_ITEMS + 2);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private void rebuildItems() {
        // Row views are made fresh from the adapter each time, since getView is given no view to
        // reuse.
        removeAllViews();
        ItemsRange range = getItemsRange();
        for (int index = range.getFirst(); index <= range.getLast(); index++) {
            boolean inData = adapter != null && index >= 0 && index < adapter.getCount();
            // A plain View fills a slot outside the data so each child index keeps its row place.
            addView(inData ? adapter.getView(index, null, this) : new View(getContext()));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with unspecified height, so itemHeight is the tallest row's
        // natural height.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int width = 0;
        itemHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, unspecified);
            width = Math.max(width, child.getMeasuredWidth());
            itemHeight = Math.max(itemHeight, child.getMeasuredHeight());
        }
        // The wheel asks for five rows' height; rows of 40 px give 200 px.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Child i sits i rows down, the spare above at the top.
            getChildAt(i).layout(0, i * itemHeight, r - l, (i + 1) * itemHeight);
        }
        // the spare row above stays out of sight at rest
        scrollTo(0, itemHeight - scrollingOffset);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While there is no adapter or itemHeight is 0 the touch is not taken.
        if (adapter == null || itemHeight == 0) {
            return false;
        }
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves within the touch slop stay a possible tap.
                if (!scrolling && Math.abs(y - downY) > touchSlop) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                if (scrolling) {
                    // Scrolls by the change since the last move, not since the touch began.
                    scrollBy((int) (y - lastY));
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    settle();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Example: at rest with 100 px rows scrollY is 100, so a tap at y 250 gives
                    // row 3, the current item; a tap on a blank row is not reported.
                    int index = getItemsRange().getFirst() + ((int) y + getScrollY()) / itemHeight;
                    if (index >= 0 && index < adapter.getCount()) {
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onClicked(this, index);
                        }
                    }
                }
                break;
        }
        // Every event is taken here, so the move and up events that follow a down keep arriving.
        return true;
    }

    /**
     * Dragging down brings earlier items to the middle; the wheel does not turn past its first or
     * last item.
     */
    private void scrollBy(int dy) {
        int last = adapter.getCount() - 1;
        scrollingOffset += dy;
        // Example: 100 px rows, item 5, offset 250 after a drag down: two steps give item 3 with
        // offset 50.
        while (scrollingOffset >= itemHeight && currentItem > 0) {
            scrollingOffset -= itemHeight;
            setCurrentItem(currentItem - 1);
        }
        while (scrollingOffset <= -itemHeight && currentItem < last) {
            scrollingOffset += itemHeight;
            setCurrentItem(currentItem + 1);
        }
        // At the first or last item the rows cannot be dragged past the edge.
        if ((currentItem == 0 && scrollingOffset > 0) || (currentItem == last && scrollingOffset < 0)) {
            scrollingOffset = 0;
        }
        // Applies the offset to the resting scroll of one row height.
        scrollTo(0, itemHeight - scrollingOffset);
    }

    private void settle() {
        // More than half a row dragged moves one item further: 60 px of a 100 px row dragged down
        // selects the previous item.
        if (scrollingOffset > itemHeight / 2) {
            setCurrentItem(currentItem - 1);
        } else if (scrollingOffset < -itemHeight / 2) {
            setCurrentItem(currentItem + 1);
        }
        // Back at rest, with the spare row above out of sight.
        scrollingOffset = 0;
        scrollTo(0, itemHeight);
        scrolling = false;
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }
}
