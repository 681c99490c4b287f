/*
 * Exercises WheelView with an adapter of ten fixed-height TextViews and listeners that log every
 * change, click and scroll start or end into events as short strings. setUp lays the wheel out 200
 * px wide with unbounded height, so it sizes itself to five rows. The first test checks that
 * setCurrentItem clamps to 0..9 and which rows the wheel keeps as children. The second feeds raw
 * touch events to show that a drag turns by whole rows, that release settles on the nearest row,
 * and that a tap reports a click on the tapped row's item.
 */
package com.dorsario.component.pickerview.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsario.component.pickerview.a.Adapter;
import com.dorsario.component.pickerview.b.Viewport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wheel keeps to its items: the current one, the rows it holds, drags and taps. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    /**
     * Row height in px given to each item view; the expected wheel height and the drag distances
     * are multiples of it.
     */
    private static final int ROW = 40;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared log of listener calls in order; tests compare its whole toString, so any extra or
     * missing call fails.
     */
    private final List<String> events = new ArrayList<>();
    private WheelView wheel;

    @Before
    public void setUp() {
        wheel = new WheelView(context);
        // Only getCount and getView return content; the other methods are empty or return null.
        wheel.setAdapter(new Adapter() {
            public void registerDataSetObserver(DataSetObserver observer) { }
            public void unregisterDataSetObserver(DataSetObserver observer) { }
            public Viewport getItemsRange() { return null; }
            public int getCount() { return 10; }
            public View getDropDownView(View convertView, ViewGroup parent) { return null; }
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = new TextView(context);
                text.setText("item " + position);
                text.setHeight(ROW);
                return text;
            }
        });
        wheel.addChangingListener((w, oldValue, newValue) -> events.add(oldValue + ">" + newValue));
        wheel.addClickingListener((w, index) -> events.add("click " + index));
        wheel.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView w) { events.add("start"); }
            public void onScrollingFinished(WheelView w) { events.add("end"); }
        });
        layout();
    }

    /**
     * Re-run in the drag test before the tap, so the tap is hit-tested against rows laid out for
     * the settled item.
     */
    private void layout() {
        wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, 200, wheel.getMeasuredHeight());
    }

    /**
     * Every event uses time 0 and x 100, the middle of the 200 px width; only y differs.
     */
    private void touch(int action, float y) {
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
    }

    @Test
    public void currentItemAndRowsStayWithinTheItems() {
        // Five rows of 40 px give 200.
        assertEquals(5 * ROW, wheel.getMeasuredHeight());
        // 20 clamps to 9 and -3 clamps to 0; each call fires one change, so the log reads 0>9 then
        // 9>0.
        wheel.setCurrentItem(20);
        assertEquals(9, wheel.getCurrentItem());
        wheel.setCurrentItem(-3);
        assertEquals(0, wheel.getCurrentItem());
        assertEquals("[0>9, 9>0]", events.toString());

        ItemsRange range = wheel.getItemsRange(); // two visible above, one spare: -3..3
        assertTrue(range.contains(-3) && range.contains(3));
        assertFalse(range.contains(4));
        assertFalse(wheel.getChildAt(2) instanceof TextView); // row of item -1: blank
        // Children start at the range's first item, -3, so child 3 holds item 0.
        assertEquals("item 0", ((TextView) wheel.getChildAt(3)).getText());
    }

    @Test
    public void dragTurnsByRowsAndSettlesOnTheNearest() {
        // A move counts as a drag only past the touch slop, so the offsets below are measured from
        // 150 + slop + 1.
        int slop = ViewConfiguration.get(context).getScaledTouchSlop();
        touch(MotionEvent.ACTION_DOWN, 150);
        touch(MotionEvent.ACTION_MOVE, 150 + slop + 1); // down at the first item: nothing turns
        assertEquals(0, wheel.getCurrentItem());
        // 105 px is 2 rows of 40 plus 25, so the current item goes from 0 to 2 while the finger is
        // still down.
        touch(MotionEvent.ACTION_MOVE, 150 + slop + 1 - 105); // 2 rows and 25 px up
        assertEquals(2, wheel.getCurrentItem());
        // On release the 25 px remainder is more than half of 40, so the wheel settles one row
        // further, on item 3.
        touch(MotionEvent.ACTION_UP, 150 + slop + 1 - 105);
        assertEquals(3, wheel.getCurrentItem());
        // Each step from 0 to 3 is logged singly, between one start and one end.
        assertEquals("[start, 0>1, 1>2, 2>3, end]", events.toString());

        events.clear();
        layout();
        // y 10 falls in the first 40 px row; with current item 3, that row shows item 1, hence
        // click 1.
        touch(MotionEvent.ACTION_DOWN, 10); // top row shows the item two above the current
        touch(MotionEvent.ACTION_UP, 10);
        assertEquals("[click 1]", events.toString());
    }
}
