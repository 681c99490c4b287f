// Small replacement for MPAndroidChart: a vertical axis (left or right), with an optional line at zero.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private boolean drawZeroLine;

    public void setDrawZeroLine(boolean drawZeroLine) {
        this.drawZeroLine = drawZeroLine;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    /** Y axes leave 10% of the data's span free above and below it unless bounds are set. */
    @Override
    public float[] range(float dataMin, float dataMax) {
        float space = Math.abs(dataMax - dataMin) * 0.1f;
        return super.range(dataMin - space, dataMax + space);
    }
}
