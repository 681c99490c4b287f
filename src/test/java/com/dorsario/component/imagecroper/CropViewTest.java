/*
 * Lays a CropView out at 200 x 400 in native graphics mode, gives it a 100 x 100 green bitmap and
 * reads drawn pixels to find the clear hole and the shade around it. Dragging far up and then far
 * down checks that the image stops once its edge meets the hole's edge.
 */
package com.dorsario.component.imagecroper;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.dorsario.component.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The crop frame: a clear hole of the view's width less the margins, shaded around, the image always under it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropViewTest {

    /**
     * Draws the whole view into a new ARGB bitmap and reads one pixel; coordinates are in the
     * view's own space, so the 50 px offset in the parent plays no part.
     */
    private static int pixel(View view, int x, int y) {
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        return screen.getPixel(x, y);
    }

    /**
     * A down, one move by dy and an up, all at x 100; a large dy tries to push the image past the
     * hole.
     */
    private static void drag(View view, float dy) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 200 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
    }

    @Test
    public void frameIsCentredInTheViewAndTheImageKeepsCoveringIt() {
        CropView view = new CropView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cropviewViewportHeightRatio, "0.5")
                .addAttribute(R.attr.cropviewMarginRight, "10px")
                .addAttribute(R.attr.cropviewViewportHeaderFooterColor, "#ff0000ff")
                .build());
        // 200 x 400, placed 50 px down in its parent
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // The top of 50 is where the view sits in its parent; the pixel checks below use the
        // view's own coordinates.
        view.layout(0, 50, 200, 450);
        Bitmap green = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        view.setImageBitmap(green);

        // 200 wide less the margins gives 180; the 0.5 ratio then gives a height of 90.
        assertEquals(180, view.getCropViewWidth());
        assertEquals(90, view.getCropViewHeight());
        // hole: x 10..190, y 155..245; the opaque shade colour is the one given
        assertEquals(Color.GREEN, pixel(view, 100, 160));
        // (400 − 90) / 2 = 155, so the hole spans y 155 to 245 and 160 and 240 lie inside it.
        assertEquals(Color.GREEN, pixel(view, 100, 240));
        assertEquals(0xff0000ff, pixel(view, 100, 150));
        assertEquals(0xff0000ff, pixel(view, 100, 250));
        // y 150 and 250 lie just outside the hole and x 5 lies left of it; all read the given
        // opaque shade colour.
        assertEquals(0xff0000ff, pixel(view, 5, 200));

        drag(view, -500); // the image stops where its edge meets the viewport's
        // After the upward drag the image's lower edge rests on the hole's, so y 244, one pixel
        // inside, is still green.
        assertEquals(Color.GREEN, pixel(view, 100, 244));
        drag(view, 800);
        // The downward drag likewise leaves the image's upper edge on the hole's, so y 156 is
        // still green.
        assertEquals(Color.GREEN, pixel(view, 100, 156));
    }
}
