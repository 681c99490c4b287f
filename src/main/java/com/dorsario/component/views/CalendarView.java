/*
 * Renders one month as a grid: seven weekday titles in row 0 and each day in the cell at (column,
 * row) from row 1 down, with rows and columns in cell units and pixels worked out from cellWidth
 * and cellHeight. refreshDays rebuilds the day list from calendar. onMeasure sizes the cells.
 * onDraw paints range marks first, then titles, then day numbers. Taps are mapped back to a day
 * and written into the start and end dates of a shared SelectionController. When canFlip is set,
 * horizontal swipes call nextMonth or previousMonth, which change calendar and call refreshDays
 * again.
 */
package com.dorsario.component.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.dorsario.component.R;
import com.dorsario.component.controller.SelectionController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarView extends AppCompatTextView {

    private TextPaint textPaint;

    // 天数间的线
    private Paint paint;

    /**
     * Holds the month on show; refreshDays reads year, month, length and first weekday from it,
     * and the month buttons and swipes move it.
     */
    private Calendar calendar;

    private int year;

    private int month;

    // 本月总天数
    private int daysInMonth;

    // 本月第一天在一周中的位置（从1开始）
    private int firstWeekday;

    // 可点击的最小日期
    private int startDay;

    // 展示自定义日期的集合
    private List<? extends CalendarDay> days;

    /**
     * Only stored and returned by its accessors; nothing in the drawing or touch code reads it.
     */
    private int currentDay;

    // 行数
    private int rowCount;

    // 格子的宽度和高度
    private int cellWidth;
    private int cellHeight;

    // 周的颜色
    private int weekColor = Color.BLACK;

    // 今天的颜色
    private int todayColor = Color.RED;

    // 当月的颜色
    private int monthDayColor = Color.BLACK;

    // 已过日期的颜色
    private int overdueDayColor = 0xff999999;

    // 已报满的背景色
    private int alreadyFullBackColor = 0xffe0e0e0;

    // 已报满的文字色
    private int alreadyFullTextColor = 0xffffffff;

    // 选中的背景色
    private int selectedBackColor = 0xff76aafc;

    // 选中的文字色
    private int selectedTextColor = 0xffffffff;

    // 圆圈的半径
    private float circleRadius;

    /**
     * When true, a horizontal swipe longer than touchSlop flips the month, and the view asks its
     * parent not to intercept the swipe.
     */
    private boolean canFlip = false;

    /**
     * When false and an OnItemClickListener is set, a tap marks a single cell and reports it to
     * the listener instead of building a start/end range.
     */
    private boolean canSelectRange = true;

    /**
     * downX/downY are where the gesture began and decide tap versus swipe at ACTION_UP;
     * moveX/moveY are the last ACTION_MOVE point, used for per-move deltas.
     */
    private float downX;
    private float downY;
    private float moveX;
    private float moveY;

    /**
     * Indexed by column, so column 0 matches Calendar.DAY_OF_WEEK 1 (Sunday) and firstWeekday - 1
     * is the column of day 1.
     */
    private String[] weekTexts = {"日", "一", "二", "三", "四", "五", "六"};

    // 格子高度与宽度的比例
    private float viewSizeRatio = 1.0f;

    // 绘制线的粗细度
    private float trackLineRatio = 1.0f;

    // 开始日期的X坐标，负数说明开始日期没有被选中
    private int firstCenterX = -1;

    // 结束日期的X坐标, -1说明结束日期没有被选中
    private int secondCenterX = -1;

    // 开始日期的Y坐标，负数说明开始日期没有被选中
    private int firstCenterY = -1;

    // 结束日期的Y坐标，负数说明结束日期没有被选中
    private int secondCenterY = -1;

    private float weekTextSize;
    private float dayTextSize;
    private float tabTextSize;

    // 起点或终点的标记图
    private Drawable pointDrawable;

    private String startText;
    private String endText;
    private String sameText;
    private String fullText;

    private OnItemClickListener onItemClickListener;

    /**
     * Shared selection state; startDate and endDate are CalendarDay objects whose point holds the
     * cell they were tapped in, and an empty date is marked with -1 fields.
     */
    private SelectionController clickController;

    /**
     * Minimum movement in pixels before a gesture counts as a swipe rather than a tap.
     */
    private int touchSlop;

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Defaults in dp are converted to pixels here, and any matching XML attribute below
        // overrides them.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        weekTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, metrics);
        dayTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, metrics);
        tabTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
        viewSizeRatio = 1;
        trackLineRatio = 1;

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
            weekColor = array.getColor(R.styleable.CalendarView_weekColor, weekColor);
            todayColor = array.getColor(R.styleable.CalendarView_todayColor, todayColor);
            monthDayColor = array.getColor(R.styleable.CalendarView_monthDayColor, monthDayColor);
            overdueDayColor = array.getColor(R.styleable.CalendarView_overdueDayColor, overdueDayColor);
            alreadyFullBackColor = array.getColor(R.styleable.CalendarView_alreadyFullBackColor, alreadyFullBackColor);
            alreadyFullTextColor = array.getColor(R.styleable.CalendarView_alreadyFullTextColor, alreadyFullTextColor);
            selectedBackColor = array.getColor(R.styleable.CalendarView_selectedBackColor, selectedBackColor);
            selectedTextColor = array.getColor(R.styleable.CalendarView_selectedTextColor, selectedTextColor);
            weekTextSize = array.getDimension(R.styleable.CalendarView_weekTextSize, weekTextSize);
            dayTextSize = array.getDimension(R.styleable.CalendarView_dayTextSize, dayTextSize);
            tabTextSize = array.getDimension(R.styleable.CalendarView_tabTextSize, tabTextSize);
            pointDrawable = array.getDrawable(R.styleable.CalendarView_pointDrawable);
            // With base and pbase of 1 the stored fraction comes back as is, so "50%" gives 0.5
            // cell height per cell width.
            viewSizeRatio = array.getFraction(R.styleable.CalendarView_viewSizeRatio, 1, 1, viewSizeRatio);
            trackLineRatio = array.getFraction(R.styleable.CalendarView_trackLineRatio, 1, 1, trackLineRatio);

            canFlip = array.getBoolean(R.styleable.CalendarView_canFlip, canFlip);
            canSelectRange = array.getBoolean(R.styleable.CalendarView_canSelectRange, canSelectRange);

            startText = array.getString(R.styleable.CalendarView_startText);
            endText = array.getString(R.styleable.CalendarView_endText);
            sameText = array.getString(R.styleable.CalendarView_sameText);
            fullText = array.getString(R.styleable.CalendarView_fullText);

            array.recycle();
        }
        setClickable(true);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // The TextView's own paint is reused for all text and the disabled-day circles; centre
        // alignment makes each drawText x the middle of its cell.
        textPaint = getPaint();
        textPaint.setTextAlign(Paint.Align.CENTER);

        // 水平线条的画笔
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setDither(true);
        // Called last because it reads dayTextSize and the colours set above; clickController is
        // still null here, so no day gets the selected colour until refreshDays runs again.
        refreshDays();
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setClickController(SelectionController clickController){
        // A controller is registered with addView only when it differs from the current one, so
        // setting the same controller twice adds this view once.
        if(this.clickController != clickController){
            this.clickController = clickController;
            if (clickController != null) clickController.addView(this);
        }
    }

    public SelectionController getClickController(){
        return clickController;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Seven equal columns share the width inside the padding; integer division drops the
        // remainder, e.g. 705 px gives 100 px cells.
        cellWidth = (width - getPaddingLeft() - getPaddingRight()) / 7;
        cellHeight = (int)(cellWidth * viewSizeRatio);
        // A quarter of the smaller cell side, scaled by trackLineRatio; with 100 px cells and
        // ratio 1 the radius is 25 px.
        circleRadius = Math.min(cellWidth, cellHeight) * trackLineRatio / 4;
        // The stroke equals the dot diameter, so the connecting line is as thick as the start and
        // end dots.
        paint.setStrokeWidth(2 * circleRadius);
        
        // Ceiling of the cells used (leading blanks plus days) divided by 7, plus one title row;
        // 31 days starting on Saturday (firstWeekday 7) give (31+6+6)/7 = 6 week rows, so 7 rows
        // in all.
        rowCount = (daysInMonth + firstWeekday - 1 + 7 - 1) / 7 + 1;
        // Height follows from the rows, so a month needing an extra week makes the view taller.
        setMeasuredDimension(width, cellHeight * rowCount + getPaddingTop() + getPaddingBottom());
    }

    /**
     * Rebuilds the shown month from calendar: its days, their cells (column, row with row 0 the
     * titles) and colours. Days before today are overdue and not clickable; days of the selected
     * range are drawn in the selected text colour.
     */
    public void refreshDays() {
        // Day 1 keeps nextMonth/previousMonth from rolling over from a 31st into the month after.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        firstWeekday = calendar.get(Calendar.DAY_OF_WEEK);

        Calendar today = Calendar.getInstance();
        // Months counted as year*12+month give a signed distance from the current month, negative
        // for past months.
        int monthsFromToday = (year * 12 + month) - (today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH));
        int todayNumber = monthsFromToday == 0 ? today.get(Calendar.DAY_OF_MONTH) : -1;
        // startDay is the first tappable day: past months get daysInMonth + 1 so every day is
        // overdue, the current month gets today, later months get 1.
        startDay = monthsFromToday < 0 ? daysInMonth + 1 : monthsFromToday == 0 ? todayNumber : 1;

        List<CalendarDay> monthDays = new ArrayList<>(daysInMonth);
        for (int number = 1; number <= daysInMonth; number++) {
            CalendarDay day = new CalendarDay();
            day.setDate(year, month, number);
            // Leading blanks shift each day; with firstWeekday 4, day 1 has index 3 and lands at
            // (3, 1), and day 5 has index 7 and lands at (0, 2).
            int index = number - 1 + firstWeekday - 1;
            day.point = new Point(index % 7, index / 7 + 1);
            day.text = String.valueOf(number);
            day.textSize = dayTextSize;
            day.circleColor = alreadyFullBackColor;
            // Selection wins over today, which wins over the overdue colour.
            if (isSelected(day)) {
                day.textColor = selectedTextColor;
            } else if (number == todayNumber) {
                day.textColor = todayColor;
            } else {
                day.textColor = number < startDay ? overdueDayColor : monthDayColor;
            }
            monthDays.add(day);
        }
        days = monthDays;
        // The row count can change from month to month, so a new measure is requested rather than
        // just a redraw.
        requestLayout();
    }

    private boolean isSelected(CalendarDay day) {
        // Without a controller or a start date nothing is highlighted.
        if (clickController == null || clickController.isEmpty(clickController.startDate)) {
            return false;
        }
        // With only a start, just that exact day counts as selected.
        if (clickController.isEmpty(clickController.endDate)) {
            return day.compareWith(clickController.startDate) == 0;
        }
        // Both ends are inclusive; compareWith orders days by their year*10000+month*100+day key.
        return day.compareWith(clickController.startDate) >= 0 && day.compareWith(clickController.endDate) <= 0;
    }

    /**
     * Steps the month by one, moving December to January of the next year; the January-to-December
     * case mirrors this in previousMonth.
     */
    public void nextMonth() {
        int month = this.calendar.get(Calendar.MONTH);
        if(month < 11) {
            month += 1;
        } else {
            month = 0;
            int year = this.calendar.get(Calendar.YEAR);
            this.calendar.set(Calendar.YEAR, year + 1);
        }

        // refreshDays then pins the day to 1 and rebuilds the grid before invalidate schedules a
        // redraw.
        this.calendar.set(Calendar.MONTH, month);
        this.refreshDays();
        this.invalidate();
    }

    public void previousMonth() {
        int month = this.calendar.get(Calendar.MONTH);
        if(month > 0) {
            month -= 1;
        } else {
            month = 11;
            int year = this.calendar.get(Calendar.YEAR);
            this.calendar.set(Calendar.YEAR, year - 1);
        }

        this.calendar.set(Calendar.MONTH, month);
        this.refreshDays();
        this.invalidate();
    }

    public int getCurrentDay() {
        return this.currentDay;
    }

    public void setCurrentDay(int dayNumber) {
        this.currentDay = dayNumber;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Marks go first so the day numbers are painted on top of the dots and line.
        super.onDraw(canvas);
        drawMarks(canvas);
        drawWeekTitles(canvas);
        drawDays(canvas);
    }

    /**
     * 绘制出周几
     * @param canvas 画布
     */
    private void drawWeekTitles(Canvas canvas) {
        textPaint.setColor(weekColor);
        textPaint.setTextSize(weekTextSize);
        final int offsetX = getPaddingLeft();
        final int offsetY = getPaddingTop();
        for (int index = 0; index < 7; index++) {
            // The baseline sits half a text height below the middle of row 0, which roughly
            // centres the glyphs vertically.
            canvas.drawText(weekTexts[index],
                    cellCenter(index, cellWidth) + offsetX,
                    offsetY + (cellHeight + textPaint.getTextSize()) / 2.f, textPaint);
        }
    }

    /**
     * 绘制每一天
     * @param canvas 画布
     */
    private void drawDays(Canvas canvas) {
        final int offsetX = getPaddingLeft();
        final int offsetY = getPaddingTop() + cellHeight;
        // rowCount includes the title row, so rowCount - 1 week rows are drawn, shifted down by
        // one cell through offsetY.
        for (int row = 0; row < rowCount - 1; row++) {
            for (int column = 0; column < 7; column++) {
                // Inverse of the index used in refreshDays; cells before day 1 or after the last
                // day give numbers out of range and stay blank.
                int number = row * 7 + column - (firstWeekday - 1) + 1;
                if (number < 1 || number > daysInMonth) {
                    continue;
                }
                CalendarDay day = days.get(number - 1);
                // Only disabled days get a background circle, in circleColor, which refreshDays
                // sets to alreadyFullBackColor.
                if(day.isDisabled()) {
                    textPaint.setColor(day.circleColor);
                    canvas.drawCircle(cellCenter(column, cellWidth) + offsetX,
                            cellCenter(row, cellHeight) + offsetY, circleRadius, textPaint);
                }
                textPaint.setColor(day.textColor);
                textPaint.setTextSize(day.textSize);
                // Dropping the baseline by a bit under half the text size centres the number on
                // the cell middle.
                canvas.drawText(day.text, cellCenter(column, cellWidth) + offsetX,
                        cellCenter(row, cellHeight) + offsetY + textPaint.getTextSize() / 2.1f,
                        textPaint);
            }
        }
    }

    /**
     * 绘制起止日期的标记
     * @param canvas 画布
     */
    private void drawMarks(Canvas canvas) {
        // computeCenters must run first: it fills the four center fields the line and dots read,
        // and its bit flags say which ends lie in this month.
        int pathFlag = computeCenters();
        if(canSelectRange)
            drawConnectingLine(canvas, pathFlag);

        drawCenters(canvas, pathFlag);
    }

    /**
     * 标出起始点和结束点
     * @param canvas 画布
     * @param pathFlag 选中第几个日期
     */
    private void drawCenters(Canvas canvas, int pathFlag) {
        // 绘制开始日期坐标
        if ((pathFlag & 0x1) != 0)
            drawCenterDot(canvas, firstCenterX, firstCenterY);

        // 绘制结束日期坐标
        if ((pathFlag & 0x2) != 0)
            drawCenterDot(canvas, secondCenterX, secondCenterY);

        // In single-select mode the dot is drawn at the cell stored by onDayClicked, whatever the
        // flags say.
        if(!canSelectRange)
            drawCenterDot(canvas, firstCenterX, firstCenterY);
    }

    /**
     * 标出起始点或结束点的效果
     * @param canvas 画布
     * @param centerX 开始日期或结束日期的X坐标
     * @param centerY 开始日期或结束日期的Y坐标
     */
    private void drawCenterDot(Canvas canvas, int centerX, int centerY) {
        // Converts the cell column and row into the pixel centre of that cell.
        centerX = cellCenter(centerX, cellWidth) + getPaddingLeft();
        centerY = cellCenter(centerY, cellHeight) + getPaddingTop();
        if(pointDrawable == null) {
            paint.setColor(selectedBackColor);
            canvas.drawCircle(centerX, centerY, circleRadius, paint);
        } else {
            // A drawable marker is centred on the cell at its intrinsic size instead of the plain
            // selectedBackColor circle.
            int width = pointDrawable.getIntrinsicWidth();
            int height = pointDrawable.getIntrinsicHeight();
            pointDrawable.setBounds(centerX - width / 2, centerY - height / 2,
                    centerX + width / 2, centerY + height / 2);
            pointDrawable.draw(canvas);
        }
    }

    /**
     * 画标出起始点的线
     * @param canvas 画布
     * @param pathFlag 选中第几个日期
     */
    private void drawConnectingLine(Canvas canvas, int pathFlag) {
        paint.setColor(selectedBackColor);
        // Nothing is drawn unless both ends have a cell, so a start with no end shows just a dot.
        if (firstCenterX != -1 && firstCenterY != -1 && secondCenterX != -1 && secondCenterY != -1) {
            // 绘制开始日期和结束日期之间的横线
            float x1 = firstCenterX;
            // x values are in cells, turned into pixels by toPixel as (x + 0.5) * cellWidth; with
            // ratio 1 this is 6.25, reaching a quarter cell past column 6.
            float x2 = 0.25f * trackLineRatio + 6;
            if ((pathFlag & 0x1) == 0)
                x1 -= 0.25f * trackLineRatio;
            for (int index = firstCenterY; index <= secondCenterY; index++) {
                if (index == secondCenterY) {
                    x2 = secondCenterX;
                    if ((pathFlag & 0x2) == 0)
                        x2 += 0.25f * trackLineRatio;
                }
                canvas.drawLine(toPixel(x1, cellWidth) + getPaddingLeft(),
                        cellCenter(index, cellHeight) + getPaddingTop(),
                        toPixel(x2, cellWidth) + getPaddingLeft(),
                        cellCenter(index, cellHeight) + getPaddingTop(),
                        paint);

                // Rows after the first start at -0.25, a quarter cell to the left of column 0;
                // e.g. start (2, 1) and end (4, 3) draw 2 to 6.25, then -0.25 to 6.25, then -0.25
                // to 4.
                x1 = -0.25f * trackLineRatio;
            }
        }

    }

    /**
     * 先确定格子的位置
     * @return 1是开始日期被选中，2是结束日期被选中，3是开始日期和结束日期都被选中
     */
    private int computeCenters() {
        // Bit 1 means the start date falls in this month, bit 2 the end date.
        int pathFlag = 0;
        if (clickController != null) {
            int first = clickController.compareMonth(clickController.startDate, year, month);
            // On a negative result a non-empty start makes the line enter at day 1's cell,
            // (firstWeekday - 1, 1), without a start dot; an empty start clears the point.
            if (first < 0) {
                // 如果开始日期没有点到位置上，说明上月底接着这个月初选中
                if (clickController.isEmpty(clickController.startDate)) {
                    firstCenterX = -1;
                    firstCenterY = -1;
                } else {
                    firstCenterX = firstWeekday - 1;
                    firstCenterY = 1;
                }
            } else if (first > 0) {
                firstCenterX = -1;
                firstCenterY = -1;
            } else {
                firstCenterX = clickController.startDate.point.x;
                firstCenterY = clickController.startDate.point.y;
                pathFlag |= 0x1;
            }

            // Without a controller the center fields keep whatever the last call set.
            int second = clickController.compareMonth(clickController.endDate, year, month);
            if (second < 0) {
                secondCenterX = -1;
                secondCenterY = -1;
            } else if (second > 0) {
                // On a positive result the line runs to the last day's cell; 30 days with
                // firstWeekday 3 give index 31, so (3, 5).
                secondCenterX = (daysInMonth + firstWeekday - 1 - 1) % 7;
                secondCenterY = (daysInMonth + firstWeekday - 1 - 1) / 7 + 1;
            } else {
                secondCenterX = clickController.endDate.point.x;
                secondCenterY = clickController.endDate.point.y;
                pathFlag |= 0x2;
            }
        }
        System.out.println("mCurrentMonth = " + (month + 1)
                + " mFirstCenterX = " + firstCenterX
                + " mFirstCenterY = " + firstCenterY
                + " mSecondCenterX = " + secondCenterX
                + " mSecondCenterY = " + secondCenterY);
        return pathFlag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isEnable = true;
        // Only ACTION_DOWN can return false; every other action returns true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on down leaves the rest of the gesture to other views when this
                // one is not clickable, enabled and visible.
                isEnable = isClickable() && isEnabled() && getVisibility() == VISIBLE;
                downX = moveX = event.getX();
                downY = moveY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float x = event.getX();
                float y = event.getY();
                float delX = x - downX;
                float delY = y - downY;
                double distance = Math.sqrt(delX * delX + delY * delY);
                // Total displacement from the down point decides: under touchSlop it is a tap at
                // the midpoint of down and up, otherwise a swipe.
                if (distance < touchSlop) {
                    onDayClicked((int) ((downX + x) / 2), (int) ((downY + y) / 2));
                } else if(canFlip){
                    // Only mostly horizontal swipes flip; a rightward swipe shows the previous
                    // month and a leftward one the next.
                    if(Math.abs(delX) > Math.abs(delY)) {
                        if(delX > 0) {
                            this.previousMonth();
                        } else {
                            this.nextMonth();
                        }
                    }
                    // Gives the parent back the right to intercept once the swipe ends.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                y = event.getY();
                delX = x - moveX;
                delY = y - moveY;
                distance = Math.sqrt(delX * delX + delY * delY);
                // Uses the step since the last move, not since down, so each move must itself pass
                // touchSlop to claim the gesture.
                if(canFlip && distance > touchSlop) {
                    if(Math.abs(delX) > Math.abs(delY)) {
                        // Stops a parent such as a scrolling container from taking a horizontal
                        // swipe meant to flip the month.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                moveX = x;
                moveY = y;
                break;
        }

        return isEnable;
    }

    private void onDayClicked(int x, int y) {
        // Taps in the padding are ignored.
        if (x < getPaddingLeft() || x > getWidth() - getPaddingRight()
                || y < getPaddingTop() || y > getHeight() - getPaddingBottom()) {
            return; // 边界不计
        }

        int column = (x - getPaddingLeft()) / cellWidth;
        int row = (y - getPaddingTop()) / cellHeight;
        // Row 0 holds titles, hence row - 1; with 100 px cells, padding 0 and firstWeekday 4, a
        // tap at (450, 180) is column 4, row 1, day 2.
        int number = (row - 1) * 7 + column - (firstWeekday - 1) + 1;
        // Blank cells and overdue days before startDay are ignored.
        if (number < 1 || number < startDay || number > daysInMonth)
            return;

        CalendarDay day = days.get(number - 1);
        // This path skips the disabled check below, so a disabled day can still be reported to the
        // listener.
        if(onItemClickListener != null && !canSelectRange) {
            firstCenterX = column;
            firstCenterY = row;
            onItemClickListener.onItemClick(this, day);
            this.invalidate();
            return;
        }

        // Disabled days show a short toast and change no selection.
        if(day.isDisabled()) {
            Toast.makeText(getContext(), R.string.no_station_today, Toast.LENGTH_SHORT).show();
            return;
        }
        // No start sets the start. With only a start, an earlier day replaces it and any other day
        // becomes the end. With both set, the tap starts a new range and the end is cleared to -1.
        // Without a clickController the tap is ignored.
        if (clickController == null)
            return;
        if (clickController.isEmpty(clickController.startDate)) {
            clickController.startDate.point.set(column, row);
            clickController.startDate.setDate(day.year, day.month, day.day);
        } else if (clickController.isEmpty(clickController.endDate)) {
            if (day.compareWith(clickController.startDate) < 0) {
                clickController.startDate.point.set(column, row);
                clickController.startDate.setDate(day.year, day.month, day.day);
            } else {
                clickController.endDate.point.set(column, row);
                clickController.endDate.setDate(day.year, day.month, day.day);
            }
        } else {
            clickController.startDate.point.set(column, row);
            clickController.startDate.setDate(day.year, day.month, day.day);

            clickController.endDate.point.set(-1, -1);
            clickController.endDate.setDate(-1, -1, -1);
        }

        // The controller is told once after startDate and endDate are both updated.
        clickController.notifySelectionChanged();
    }

    private int cellCenter(int index, int size) {
        // Pixel centre of cell index in integer maths; index 2 with size 100 gives 5 * 100 / 2 =
        // 250.
        return (index * 2 + 1) * size / 2;
    }

    private int toPixel(float index, int size) {
        // Float form of cellCenter so fractional cells such as -0.25 or 6.25 can be used.
        return (int) ((index * 2 + 1) * size / 2.0f);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    /**
     * One day of the grid: its date with a 0-based month, its cell, the colours and text used to
     * draw it, and a disabled flag that blocks range taps.
     */
    public static class CalendarDay implements Comparable {

        public int year;
        public int month;
        public int day;
        public Point point;
        public boolean disabled;
        public int clickIndex;
        public String text;
        public int textColor;
        public int circleColor;
        public float textSize;

        @Override
        public int compareTo(Object another) {
            return compareWith((CalendarDay) another);
        }

        public void setDate(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        @Override
        public int hashCode() {
            // Packs the date into one ordered key; month and day stay under 100, so year y, month
            // m, day d give y*10000 + m*100 + d and a later date always has a larger key.
            return year * 10000 + month * 100 + day;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if ((o instanceof CalendarDay)) {
                CalendarDay date = (CalendarDay) o;
                if (date.year != year) {
                    return false;
                }
                if (date.month != month) {
                    return false;
                }
                if (date.day != day) {
                    return false;
                }
                return true;

            }
            return false;
        }

        public int compareWith(CalendarDay day) {
            // Negative, zero or positive as this day is before, equal to or after the other; the
            // -1 fields of an empty date give a key lower than any real date.
            return hashCode() - day.hashCode();
        }

        @Override
        public String toString() {
            // point must be set, since its toString is called.
            return "mYearNumber = " + year
                    + " mMonthNumber = " + month 
                    + " mDayNumber = " + day 
                    + " mClickIndex = " + clickIndex
                    + " mClickPoint = " + point.toString();
        }

        public boolean isDisabled() {
            return disabled;
        }
    }
    
    public interface OnItemClickListener {
        void onItemClick(View view, CalendarDay day);
    }
}
