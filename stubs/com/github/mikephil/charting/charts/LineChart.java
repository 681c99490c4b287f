// Small replacement for MPAndroidChart: a view that holds its LineData and draws the lines, fill, points, values, axes with labels and a legend; a tap highlights the nearest point.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private Description description = new Description();
    private LineData data;
    private String noDataText = "No chart data available.";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF area = new RectF();
    private float xMin, xMax, yMin, yMax;
    private LineDataSet highlightSet;
    private Entry highlight;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    /** This chart never pans; the call is kept for callers that turn panning off. */
    public void setDragEnabled(boolean enabled) {
    }

    /** This chart never zooms; the call is kept for callers that turn zooming off. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** This chart never zooms; the call is kept for callers that turn zooming off. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private boolean hasEntries() {
        if (data == null) {
            return false;
        }
        for (LineDataSet set : data.getDataSets()) {
            if (set.getValues() != null && !set.getValues().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private float px(float x) {
        return area.left + (x - xMin) / (xMax - xMin) * area.width();
    }

    private float py(float y) {
        return area.bottom - (y - yMin) / (yMax - yMin) * area.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasEntries()) {
            // The no-data text colour is fixed here and cannot be set; MPAndroidChart uses an
            // orange-yellow default that can be changed.
            textPaint.setColor(0xFF888888);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        computeRanges();
        float textHeight = textPaint.getFontSpacing();
        float left = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled() ? dp(8) + labelWidth(axisLeft) : dp(16);
        float right = axisRight.isEnabled() && axisRight.isDrawLabelsEnabled() ? dp(8) + labelWidth(axisRight) : dp(16);
        boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        boolean bottomLabels = xLabels && xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        boolean topLabels = xLabels && xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float top = dp(12) + (topLabels ? textHeight : 0);
        float bottom = dp(8) + (bottomLabels ? textHeight : 0) + textHeight + dp(8);
        area.set(getPaddingLeft() + left, getPaddingTop() + top,
                getWidth() - getPaddingRight() - right, getHeight() - getPaddingBottom() - bottom);
        if (area.width() <= 0 || area.height() <= 0) {
            return;
        }
        drawAxes(canvas, textHeight, topLabels, bottomLabels);
        for (LineDataSet set : data.getDataSets()) {
            drawSet(canvas, set);
        }
        drawHighlight(canvas);
        drawLegendAndDescription(canvas);
    }

    private void computeRanges() {
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        float[] x = xAxis.range(minX, maxX);
        // Both y axes take their range from axisLeft alone, so minimum, maximum and space set on
        // axisRight are never read; in MPAndroidChart the right axis computes its own range.
        float[] y = axisLeft.range(minY, maxY);
        xMin = x[0];
        xMax = x[1];
        yMin = y[0];
        yMax = y[1];
    }

    /** Label values on round steps, about axis.getLabelCount() of them, within [min, max]. */
    private static List<Float> labelValues(AxisBase axis, float min, float max) {
        List<Float> values = new ArrayList<>();
        double raw = (max - min) / axis.getLabelCount();
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = Math.round(raw / magnitude) * magnitude;
        if (step <= 0) {
            step = magnitude;
        }
        for (double v = Math.ceil(min / step) * step; v <= max + step * 1e-6; v += step) {
            values.add((float) v);
        }
        return values;
    }

    private static String format(float value) {
        if (Math.abs(value - Math.round(value)) < 1e-4) {
            return String.valueOf(Math.round(value));
        }
        return String.format(java.util.Locale.US, "%.1f", value);
    }

    private float labelWidth(YAxis axis) {
        float width = 0;
        for (float v : labelValues(axis, yMin, yMax)) {
            width = Math.max(width, textPaint.measureText(format(v)));
        }
        return width;
    }

    private void drawAxes(Canvas canvas, float textHeight, boolean topLabels, boolean bottomLabels) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        if (xAxis.isEnabled()) {
            List<Float> xs = labelValues(xAxis, xMin, xMax);
            if (xAxis.isDrawGridLinesEnabled()) {
                // Grid lines always use this fixed colour, with no setter for it; MPAndroidChart's
                // axes have a settable grid colour.
                paint.setColor(0x33000000);
                for (float v : xs) {
                    canvas.drawLine(px(v), area.top, px(v), area.bottom, paint);
                }
            }
            paint.setColor(xAxis.getAxisLineColor());
            float lineY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? area.bottom : area.top;
            canvas.drawLine(area.left, lineY, area.right, lineY, paint);
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (float v : xs) {
                if (bottomLabels) {
                    canvas.drawText(format(v), px(v), area.bottom + dp(4) + textHeight * 0.8f, textPaint);
                } else if (topLabels) {
                    canvas.drawText(format(v), px(v), area.top - dp(4), textPaint);
                }
            }
        }
        drawYAxis(canvas, axisLeft, area.left, Paint.Align.RIGHT, area.left - dp(4));
        drawYAxis(canvas, axisRight, area.right, Paint.Align.LEFT, area.right + dp(4));
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float lineX, Paint.Align align, float textX) {
        if (!axis.isEnabled()) {
            return;
        }
        List<Float> ys = labelValues(axis, yMin, yMax);
        if (axis.isDrawGridLinesEnabled()) {
            paint.setColor(0x33000000);
            for (float v : ys) {
                canvas.drawLine(area.left, py(v), area.right, py(v), paint);
            }
        }
        if (axis.isDrawZeroLineEnabled() && yMin <= 0 && yMax >= 0) {
            paint.setColor(0xFF888888);
            canvas.drawLine(area.left, py(0), area.right, py(0), paint);
        }
        paint.setColor(axis.getAxisLineColor());
        canvas.drawLine(lineX, area.top, lineX, area.bottom, paint);
        if (axis.isDrawLabelsEnabled()) {
            textPaint.setColor(axis.getTextColor());
            textPaint.setTextAlign(align);
            for (float v : ys) {
                canvas.drawText(format(v), textX, py(v) + textPaint.getTextSize() / 3, textPaint);
            }
        }
    }

    private void drawSet(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.getValues();
        if (entries == null || entries.isEmpty()) {
            return;
        }
        Path line = new Path();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            if (i == 0) {
                line.moveTo(px(e.getX()), py(e.getY()));
            } else {
                line.lineTo(px(e.getX()), py(e.getY()));
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(px(entries.get(entries.size() - 1).getX()), area.bottom);
            fill.lineTo(px(entries.get(0).getX()), area.bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            // The fill colour is drawn with its own alpha, so an opaque fill hides the grid
            // beneath it; MPAndroidChart draws the fill at a separate fill alpha, 85 by default.
            paint.setColor(set.getFillColor());
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1.5f));
        paint.setColor(set.getColor());
        canvas.drawPath(line, paint);
        paint.setStyle(Paint.Style.FILL);
        textPaint.setColor(set.getValueTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (Entry e : entries) {
            float x = px(e.getX());
            float y = py(e.getY());
            paint.setColor(set.getCircleColor());
            canvas.drawCircle(x, y, dp(4), paint);
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(x, y, dp(2), paint);
            if (set.isDrawValuesEnabled()) {
                canvas.drawText(format(e.getY()), x, y - dp(6), textPaint);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlight == null) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(highlightSet.getHighLightColor());
        float x = px(highlight.getX());
        float y = py(highlight.getY());
        canvas.drawLine(x, area.top, x, area.bottom, paint);
        canvas.drawLine(area.left, y, area.right, y, paint);
    }

    private void drawLegendAndDescription(Canvas canvas) {
        float baseline = getHeight() - getPaddingBottom() - dp(6);
        float x = getPaddingLeft() + dp(8);
        float box = textPaint.getTextSize() * 0.8f;
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(0xFF000000);
        paint.setStyle(Paint.Style.FILL);
        for (LineDataSet set : data.getDataSets()) {
            if (set.getLabel() == null || set.getLabel().isEmpty()) {
                continue;
            }
            paint.setColor(set.getColor());
            canvas.drawRect(x, baseline - box, x + box, baseline, paint);
            x += box + dp(4);
            canvas.drawText(set.getLabel(), x, baseline, textPaint);
            x += textPaint.measureText(set.getLabel()) + dp(12);
        }
        String text = description != null ? description.getText() : null;
        if (text != null && !text.isEmpty()) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(text, getWidth() - getPaddingRight() - dp(8), baseline, textPaint);
        }
    }

    /** A tap marks the point nearest to it (by x) with cross lines; a tap beside the data clears it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasEntries()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Entry nearest = null;
            LineDataSet nearestSet = null;
            // A tap farther than 24dp in x from every point clears the highlight; MPAndroidChart's
            // maximum highlight distance defaults to 500dp.
            float best = dp(24);
            for (LineDataSet set : data.getDataSets()) {
                for (Entry e : set.getValues()) {
                    float d = Math.abs(px(e.getX()) - event.getX());
                    if (d < best) {
                        best = d;
                        nearest = e;
                        nearestSet = set;
                    }
                }
            }
            highlight = nearest;
            highlightSet = nearestSet;
            invalidate();
        }
        return true;
    }
}
