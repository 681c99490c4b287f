/*
 * Holds one start/end range that several CalendarView month pages read. The pages register through
 * addView. Whoever changes startDate or endDate calls notifySelectionChanged, which makes every
 * registered page rebuild and redraw. compareMonth and isEmpty let a page test the range against
 * its own month.
 */
package com.dorsario.component.controller;

import android.graphics.Point;

import com.dorsario.component.views.CalendarView;

import java.util.ArrayList;
import java.util.List;

/**
 * One start/end date range shared by every month page (CalendarView) set to this controller. A
 * cleared date has year, month and day -1 and point (-1, -1).
 */
public class SelectionController {

    public CalendarView.CalendarDay startDate = newEmptyDay();
    public CalendarView.CalendarDay endDate = newEmptyDay();

    private final List<CalendarView> views = new ArrayList<>();

    private static CalendarView.CalendarDay newEmptyDay() {
        CalendarView.CalendarDay day = new CalendarView.CalendarDay();
        day.point = new Point(-1, -1);
        day.setDate(-1, -1, -1);
        return day;
    }

    public void addView(CalendarView view) {
        // Registering the same view twice is ignored, so a page is refreshed once per change.
        // Views stay registered for the controller's life.
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    /**
     * Negative when the date's month is before year/month (month 0-based), 0 for the same month,
     * positive after. A cleared date counts as before every month.
     */
    public int compareMonth(CalendarView.CalendarDay date, int year, int month) {
        // Months are counted on one scale of year*12+month. For example, month 11 of year Y
        // against month 0 of year Y+1 gives (12Y+11)-(12Y+12) = -1. A cleared date gives -13,
        // which is below the value of any month of a year 0 or later.
        return (date.year * 12 + date.month) - (year * 12 + month);
    }

    public boolean isEmpty(CalendarView.CalendarDay date) {
        // Only the year is tested; a cleared date always has all three parts set to -1.
        return date.year == -1;
    }

    /**
     * Every page sharing this range redraws its days and marks.
     */
    public void notifySelectionChanged() {
        for (CalendarView view : views) {
            // The days are rebuilt before invalidate, so the redraw uses the new range.
            view.refreshDays();
            view.invalidate();
        }
    }
}
