/*
 * Static helpers for the cropper: drawing a Drawable into a new ARGB_8888 bitmap, and a null check
 * that throws with a message.
 */
package com.dorsario.component.imagecroper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

class ImageUtils {

    /**
     * Draws the drawable into a new bitmap of the given size; a size of 0 or less falls back to
     * the drawable's own size, or 1.
     */
    static Bitmap toBitmap(Drawable drawable, int width, int height) {
        // Drawables with no intrinsic size, such as a ColorDrawable, report -1, which becomes 1
        // here, so createBitmap always gets a positive size.
        if (width <= 0) width = Math.max(1, drawable.getIntrinsicWidth());
        if (height <= 0) height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds are set so the drawable fills the whole bitmap; the drawable keeps these new
        // bounds after the call.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    static void checkNotNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }
}
