/*
 * Taps days on a CalendarView whose SelectionController holds the chosen start and end dates. show
 * moves the view by whole months, moves a Calendar fixed on the first of the month in step, and
 * then lays the view out 700 px wide. tap turns a day number into the centre of its cell, using
 * the weekday of the first. The tests check the start, end and restart sequence, and that a day in
 * a past month is not taken.
 */
package com.dorsario.component.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.dorsario.component.controller.SelectionController;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picking a start/end range by tapping days of a month page. */
@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

    private final SelectionController controller = new SelectionController();
    private CalendarView view;
    /**
     * Mirrors the month the view shows; DAY_OF_MONTH stays 1, so DAY_OF_WEEK gives the column of
     * the first.
     */
    private Calendar shown;

    @Before
    public void setUp() {
        view = new CalendarView(RuntimeEnvironment.getApplication());
        view.setClickController(controller);
        shown = Calendar.getInstance();
        shown.set(Calendar.DAY_OF_MONTH, 1);
    }

    private void show(int monthsFromNow) {
        // At most one loop runs: the first for a positive count, the second for a negative one.
        for (int i = 0; i < monthsFromNow; i++) view.nextMonth();
        for (int i = 0; i > monthsFromNow; i--) view.previousMonth();
        shown.add(Calendar.MONTH, monthsFromNow);
        // 7 cells of 100 px; row 0 holds the weekday titles
        view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 700, view.getMeasuredHeight());
    }

    private void tap(int day) {
        // DAY_OF_WEEK counts Sunday as 1, so the first sits in column DAY_OF_WEEK - 1. For a first
        // on a Wednesday (4), day 10 gives index 12, column 5 (x 550) and grid row 1, which is y
        // 250 below the title row.
        int index = day - 1 + shown.get(Calendar.DAY_OF_WEEK) - 1;
        float x = index % 7 * 100 + 50;
        float y = (index / 7 + 1) * 100 + 50;
        // A down and an up at the same point, 10 ms apart, make a tap.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void assertRange(int start, int end) {
        // Only the start's month is checked against the shown month; an end day of -1 means no end
        // is chosen.
        assertEquals(shown.get(Calendar.MONTH), controller.startDate.month);
        assertEquals(start, controller.startDate.day);
        assertEquals(end, controller.endDate.day);
    }

    @Test
    public void tapsMakeAStartThenAnEndAndAThirdTapStartsAgain() {
        // The next month, so every tapped day lies in the future whatever today is.
        show(1);
        tap(10);
        assertRange(10, -1);
        tap(5); // earlier than the start: becomes the start
        assertRange(5, -1);
        tap(20);
        assertRange(5, 20);
        tap(12); // a range is set: a new one begins
        assertRange(12, -1);
        // A cleared end also has its cell point reset to -1.
        assertEquals(-1, controller.endDate.point.x);
    }

    @Test
    public void pastDaysCannotBePicked() {
        // The previous month, so every one of its days is in the past.
        show(-1);
        tap(15);
        assertTrue(controller.isEmpty(controller.startDate));
    }
}
