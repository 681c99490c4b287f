// Small replacement for MPAndroidChart: what the x and y axes share (range, labels, grid, line and text colours).
package com.github.mikephil.charting.components;

public abstract class AxisBase {

    private boolean enabled = true;
    private boolean drawLabels = true;
    private boolean drawGridLines = true;
    private int axisLineColor = 0xFF888888;
    private int textColor = 0xFF000000;
    private int labelCount = 6;
    private Float axisMinimum;
    private Float axisMaximum;
    private float spaceMin;
    private float spaceMax;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setAxisLineColor(int axisLineColor) {
        this.axisLineColor = axisLineColor;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    /** About how many labels the axis shows; they fall on round steps. */
    public void setLabelCount(int count) {
        // Counts are only raised to at least 2 and never capped; MPAndroidChart also caps the
        // label count at 25.
        this.labelCount = Math.max(2, count);
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    /** Extra room, in axis units, below the lowest value when no minimum is set. */
    public void setSpaceMin(float spaceMin) {
        this.spaceMin = spaceMin;
    }

    /** Extra room, in axis units, above the highest value when no maximum is set. */
    public void setSpaceMax(float spaceMax) {
        this.spaceMax = spaceMax;
    }

    /** The axis range for data running from dataMin to dataMax: {min, max}. */
    public float[] range(float dataMin, float dataMax) {
        float min = axisMinimum != null ? axisMinimum : dataMin - spaceMin;
        float max = axisMaximum != null ? axisMaximum : dataMax + spaceMax;
        if (max - min <= 0f) {
            min -= 1f;
            max += 1f;
        }
        return new float[]{min, max};
    }
}
