package com.dorsario.component.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.dorsario.component.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Lays out adapter-supplied children at random spots. Every non-fixed bubble keeps an edge gap of
 * at least minDistance from each placed bubble and lies within maxDistance of at least one of
 * them. Fixed bubbles sit at the centre.
 */
public class BubbleLayout extends ViewGroup {

    private List<BubbleItem> items;
    private List<BubbleItem> placedItems;
    private Random random;
    private float minDistance;
    private float maxDistance;
    private int iterationCount;
    private int maxIterations;
    /** Placement passes run in this measure; after MAX_PASSES the layout stops retrying. */
    private int passCount;
    private static final int MAX_PASSES = 10;

    private BubbleAdapter adapter;
    private OnItemSelectionChangeListener listener;
    
    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Defaults are 5dp and 15dp, converted to pixels before the styled attributes are read.
     */
    private void init(Context context, AttributeSet attrs) {
        // Budget of pairwise distance checks for one placement pass before the pass is abandoned
        // and restarted.
        maxIterations = 5000;
        random = new Random();
        items = new ArrayList<>();
        placedItems = new ArrayList<>();
        minDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5, getResources().getDisplayMetrics());
        maxDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                15, getResources().getDisplayMetrics());

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BubbleLayout);
        minDistance = array.getDimension(R.styleable.BubbleLayout_minDistance, minDistance);
        maxDistance = array.getDimension(R.styleable.BubbleLayout_maxDistance, maxDistance);

        array.recycle();
    }

    /**
     * Always rebuilds views and items, even for the same adapter. Views are added in adapter
     * order, so items.get(i) matches getChildAt(i), which onMeasure and onLayout rely on.
     */
    public void setAdapter(BubbleAdapter adapter) {
        removeAllViews();
        items.clear();
        if (this.adapter != adapter) {
            this.adapter = adapter;
        }
        if (this.adapter != null) {
            int size = this.adapter.getCount();
            for (int index = 0; index < size; index++) {
                final BubbleItem bubble = this.adapter.getBubble(index, this);
                items.add(bubble);
                final int finalIndex = index;
                // The captured index is the adapter position. A click flips the stored state and
                // reports the new value.
                bubble.view.setOnClickListener(v -> {
                    bubble.selected = !bubble.selected;
                    if (this.listener != null) {
                        this.listener.onSelectionChanged(finalIndex, bubble.selected);
                    }
                });
                addView(bubble.view);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Positions are recomputed from scratch on every measure pass, so each pass yields a new
        // random arrangement.
        iterationCount = 0;
        passCount = 0;
        placedItems.clear();
        int originWidth = MeasureSpec.getSize(widthMeasureSpec);
        int originHeight = MeasureSpec.getSize(heightMeasureSpec);
        Log.w("BubbleLayout", "width = " + originWidth + " height = " + originHeight);
        int size = getChildCount();
        for (int index = 0; index < size; index++) {
            View child = getChildAt(index);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            BubbleItem item = items.get(index);
            // The larger measured side serves as a diameter: onLayout gives the child a square of
            // this size centred on x, y. An 80x60 child gets 80.
            item.radius = Math.max(child.getMeasuredWidth(), child.getMeasuredHeight());
            // Fixed items enter placedItems first so the random ones are checked against them.
            if (item.fixed) {
                item.x = originWidth / 2;
                item.y = originHeight / 2;
                placedItems.add(item);
            }
        }
        // isPositionValid accepts a spot only when some placed bubble is within maxDistance, or
        // when no bubble has been placed yet.
        placeBubbles(originWidth, originHeight);
    }

    private void placeBubbles(int originWidth, int originHeight) {
        try {
            int size = items.size();
            for (int index = 0; index < size; index++) {
                BubbleItem item = items.get(index);
                if (item.fixed) {
                    continue;
                }
                do {
                    // The nextInt bound must be positive. With width 1080, size 100 and 20px
                    // padding on each side, nextInt(940) + 50 + 20 yields centres 70..1009, so the
                    // square stays inside the padding.
                    item.x = random.nextInt(Math.max(1, originWidth - item.radius
                            - getPaddingLeft() - getPaddingRight()))
                            + item.radius / 2 + getPaddingLeft();
                    item.y = random.nextInt(Math.max(1, originHeight - item.radius
                            - getPaddingTop() - getPaddingBottom()))
                            + item.radius / 2 + getPaddingTop();
                } while (!isPositionValid(item));
                placedItems.add(item);
            }
        } catch (PerformTooMuchException e) {
            // Budget exceeded: keep the fixed items, reset every other position and run the whole
            // pass again.
            e.printStackTrace();
            // Past MAX_PASSES the bubbles that found no spot stay where the last pass left them.
            if (++passCount >= MAX_PASSES) {
                return;
            }
            placedItems.clear();
            // Retry to place all bubbles once more.
            int size = items.size();
            for (int index = 0; index < size; index++) {
                BubbleItem item = items.get(index);
                if (item.fixed) {
                    placedItems.add(item);
                } else {
                    item.x = 0;
                    item.y = 0;
                }
            }
            placeBubbles(originWidth, originHeight);
        }
    }

    private boolean isPositionValid(BubbleItem bubble) {
        int within = 0;
        int size = placedItems.size();
        for (int index = 0; index < size; index++) {
            // iterationCount is shared by all bubbles in the pass, not kept per bubble. Only
            // onMeasure and the throw below reset it.
            iterationCount++;
            BubbleItem placedBubble = placedItems.get(index);
            double deltaDistance = bubble.distanceTo(placedBubble);
            Log.i("BubbleLayout", "deltaDistance = " + deltaDistance + " k = " + iterationCount);
            //For dense population. To avoid endless loop.
            if (iterationCount > maxIterations) {
                iterationCount = 0;
                throw new PerformTooMuchException(" this method has been running more than " + maxIterations + " times");
            }
            // Any gap below minDistance rejects at once. A gap in [minDistance, maxDistance)
            // counts as a neighbour.
            if (deltaDistance < minDistance) {
                return false; // if too close, return immediately
            } else if (deltaDistance < maxDistance) {
                // need to be close to at least one bubble in the layout
                within += 1;
            }
        }
        return within >= 1 || size == 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.e("BubbleLayout", "changed = " + changed + " l = " + l + " t = " + t + " r = " + r + " b = " + b);
        int size = getChildCount();
        for (int index = 0; index < size; index++) {
            View beeView = getChildAt(index);
            BubbleItem mBubbleObject = items.get(index);
            int childLeft = mBubbleObject.x - mBubbleObject.radius / 2;
            int childTop = mBubbleObject.y - mBubbleObject.radius / 2;
            beeView.layout(childLeft, childTop,
                    childLeft + mBubbleObject.radius,
                    childTop + mBubbleObject.radius);
        }
    }

    public static class BubbleItem {
        private int x;
        private int y;
        private int radius;
        private View view;
        private boolean fixed;
        private boolean selected;

        // use this method to compute the distance between two bubbles. This
        // distance will determine whether two objects are close enough for
        // each other.The algorithm in this class check if the edges of circle
        // are close enough.
        public double distanceTo(BubbleItem another) {
            // Centre distance minus half the summed sizes, i.e. the gap between edges, negative
            // when they overlap. Centres 100 apart with sizes 60 and 40 give 100 - 50 = 50. The
            // halving is integer division.
            return Math.sqrt((another.x - x) * (another.x - x)
                    + (another.y - y) * (another.y - y))
                    - (another.radius + radius) / 2;
        }
    }

    /**
     * Thrown from isPositionValid only to abort a pass. placeBubbles catches it.
     */
    class PerformTooMuchException extends RuntimeException {

        public PerformTooMuchException() {super();}

        public PerformTooMuchException(String detailMessage) {
            super(detailMessage);
        }
    }

    public interface BubbleAdapter {
        /**
         * Get the bubble items count.
         *
         * @return The count of items should be shown.
         */
        int getCount();

        /**
         * Get the bubble item at the specified position in the data set.
         * <p>
         * When you call {@code setAdapter()} with this {@code BubbleAdapter}
         * object, the {@code BubbleLayout} will call this method for every
         * item and add the item's {@code View}. After that, the BubbleLayout
         * would layout the views using the {@code BubbleItem} objects which
         * are obtained by this method.
         *
         * @param index  The index of the item needed.
         * @param parent The parent view of the items.
         * @return A bubble object which contains the {@code View} to show.
         */
        BubbleItem getBubble(int index, ViewGroup parent);
    }

    public interface OnItemSelectionChangeListener {
        /**
         * Notified when a item in the bubble layout is being selected or
         * deselected.
         *
         * @param index       The index of item which is being clicked.
         * @param isSelected  Which guarantees whether the item is selected or
         *                    not.
         */
        void onSelectionChanged(int index, boolean isSelected);
    }

    public void setOnItemSelectionChangeListener(OnItemSelectionChangeListener listener) {
        this.listener = listener;
    }
}
