/*
 * The caller first calls setSizes, feeds touch events to onEvent, and calls applyTo to turn the
 * current scale and translation into a Matrix. onEvent turns finger movement into translation and
 * pinch into zoom. After each move it calls keepCovering, which pulls the image back over the
 * viewport. All state is kept in view pixels, with the scale relative to the bitmap's own pixels.
 */
package com.dorsario.component.imagecroper;

import android.graphics.Matrix;
import android.view.MotionEvent;

/**
 * Where the bitmap lies in a CropView. The viewport is the view's width by that width times the
 * height ratio, centred vertically; the bitmap first covers it, then one finger pans and two fingers
 * zoom it between the minimum and maximum scale (relative to covering), and it is kept covering
 * the viewport wherever it is big enough to.
 */
class Viewport {

    // fingers the gestures use: 1 pans, 2 also zooms
    private final int maxPointers;
    /**
     * Supplies the viewport height ratio and the minimum and maximum scale.
     */
    private final CropViewAttributes attributes;

    private int bitmapWidth;
    private int bitmapHeight;
    private int viewHeight;
    private int width;
    private int height;

    /**
     * The scale at which the bitmap just covers the viewport; the scale limits are multiples of
     * it.
     */
    private float coverScale = 1;
    private float scale = 1;
    private float translateX;
    private float translateY;

    /**
     * The previous event's pointer count, centre and span. lastPointers 0 means no baseline yet.
     */
    private int lastPointers;
    private float lastX;
    private float lastY;
    private float lastSpan;

    Viewport(int maxPointers, CropViewAttributes attributes) {
        this.maxPointers = maxPointers;
        this.attributes = attributes;
    }

    CropViewAttributes getAttributes() {
        return attributes;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    /**
     * Places the bitmap anew: covering the viewport and centred in the view.
     */
    void setSizes(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
        this.viewHeight = viewHeight;
        width = viewWidth;
        // Example: a 2000x1000 bitmap in a 1080x1920 view with ratio 1 gives a 1080x1080 viewport.
        // The cover scale is max(0.54, 1.08) = 1.08, the image is 2160x1080, and the translation
        // is (-540, 420), which puts it exactly on the viewport's top at 420.
        height = (int) (viewWidth * attributes.getViewportHeightRatio());
        // A zero bitmap side would divide by zero, so the scale falls back to 1.
        coverScale = bitmapWidth == 0 || bitmapHeight == 0 ? 1
                : Math.max(width / (float) bitmapWidth, height / (float) bitmapHeight);
        scale = coverScale;
        translateX = (viewWidth - bitmapWidth * scale) / 2;
        translateY = (viewHeight - bitmapHeight * scale) / 2;
    }

    void applyTo(Matrix matrix) {
        // Scaling is posted before translation, so the translation is in view pixels. Posts add to
        // the matrix's current contents, so the caller passes a reset matrix to get this placement
        // alone.
        matrix.postScale(scale, scale);
        matrix.postTranslate(translateX, translateY);
    }

    void onEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            // a finger came or went: the next move starts the gesture again
            lastPointers = 0;
            return;
        }
        // Extra fingers beyond maxPointers are ignored. The gesture centre is the average of the
        // counted fingers, and the span uses only the first two.
        int pointers = Math.min(event.getPointerCount(), maxPointers);
        float x = 0;
        float y = 0;
        for (int i = 0; i < pointers; i++) {
            x += event.getX(i) / pointers;
            y += event.getY(i) / pointers;
        }
        float span = pointers > 1 ? (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) : 0;
        // A move is applied only when the finger count matches the previous event. After a count
        // change the event just records a new baseline, so the image does not jump.
        if (action == MotionEvent.ACTION_MOVE && pointers == lastPointers) {
            translateX += x - lastX;
            translateY += y - lastY;
            // A zero previous span would divide by zero, so zoom waits for a baseline with two
            // fingers apart.
            if (pointers > 1 && lastSpan > 0) {
                zoom(span / lastSpan, x, y);
            }
            keepCovering();
        }
        lastPointers = pointers;
        lastX = x;
        lastY = y;
        lastSpan = span;
    }

    private void zoom(float factor, float focusX, float focusY) {
        // Example: with cover scale 1.08, min 1 and max 3 the allowed range is 1.08 to 3.24. A
        // pinch factor of 1.2 at scale 3.0 asks for 3.6, is clamped to 3.24, and only 1.08 is
        // applied.
        float newScale = Math.max(coverScale * attributes.getMinScale(),
                Math.min(scale * factor, coverScale * attributes.getMaxScale()));
        float applied = newScale / scale;
        // Scaling the distance from the focus keeps the bitmap point under the fingers' centre
        // fixed on screen.
        translateX = focusX - (focusX - translateX) * applied;
        translateY = focusY - (focusY - translateY) * applied;
        scale = newScale;
    }

    private void keepCovering() {
        float imageWidth = bitmapWidth * scale;
        float imageHeight = bitmapHeight * scale;
        float top = (viewHeight - height) / 2f;
        // When the image is at least as wide as the viewport, its left edge stays at or before 0
        // and its right edge at or after width. For a 2160-wide image and width 1080, translateX
        // is kept in [-1080, 0]. A narrower image is centred.
        translateX = imageWidth >= width ? Math.max(width - imageWidth, Math.min(translateX, 0))
                : (width - imageWidth) / 2;
        // The same clamp vertically, about the viewport's top offset instead of 0. A shorter image
        // is centred in the viewport, not in the view.
        translateY = imageHeight >= height ? Math.max(top + height - imageHeight, Math.min(translateY, top))
                : top + (height - imageHeight) / 2;
    }
}
