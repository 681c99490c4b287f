/*
 * Gives the photo grid's width in pixels: the display width reported by the given context's
 * resources.
 */
package com.dorsario.component.imagepicker.core;

import android.content.Context;

public final class GridSizing {
    private GridSizing() {
    }

    /**
     * The photo grid spans the screen's width.
     */
    public static int getGridWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
