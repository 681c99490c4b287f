// Small replacement for MPAndroidChart: the text written in the chart's lower right corner.
package com.github.mikephil.charting.components;

public class Description {

    /**
     * Text starts empty here, so nothing is drawn until set; MPAndroidChart's Description starts
     * as "Description Label".
     */
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
