/*
 * Draws meteors over an ImageView: each meteor is a filled teardrop-shaped path that grows a tail
 * from a random spot, then starts again somewhere else. Styled attributes set the size, count,
 * color, angle, step delay and spawn margins, and the constructor builds per-meteor arrays and
 * circular outlines from them. When the view gets a size, one background thread per meteor starts,
 * the first at once and the rest after a random delay. Each thread raises its meteor's traveled
 * distance and asks for a redraw. onDraw reshapes the outlines from those distances and draws each
 * one translated and rotated, and detaching interrupts the threads and drops them.
 */
package com.dorsario.component.meteors;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorsario.component.R;

import java.util.Random;

public class MeteorView extends ImageView {
    private int numberOfMeteors;
    /**
     * Created during construction, so it posts to the looper of the constructing thread;
     * startMeteors uses it only for the delayed thread starts.
     */
    private Handler handler = new Handler();
    private float meteorRadius;
    /**
     * Milliseconds each meteor thread sleeps between growth steps.
     */
    private long speed;
    /**
     * Traveled distance at which a meteor's run ends.
     */
    private float maxDistance;
    private Random random;

    private float[] offsetX;
    private float[] offsetY;
    private float meteorAngle;

    /**
     * Shared by all meteors: set in initAnchorPoints and reused by updatePoints as the length of
     * the curve handles.
     */
    private float controlOffset;

    private float[] meteorX;
    private float[] meteorY;

    /**
     * For each meteor, the top, right, bottom and left outline anchors, and two handles between
     * each pair of neighbouring anchors, in a frame centered on the meteor's spot.
     */
    private PointF[][] anchorPoints;
    private PointF[][] controlPoints;

    /**
     * Length grown so far by each meteor; its thread writes it and updatePoints reads it.
     */
    private float[] traveledDistance;
    private Paint paint;
    private Path meteorPath;

    /**
     * One slot per meteor; a null slot means no thread, which is what startMeteors tests for and
     * stopThreads restores.
     */
    private MeteorThread[] meteorThreads;
    private int meteorColor;
    private int viewWidth;
    private int viewHeight;
    /**
     * Spawn margins in pixels; MeteorThread.run shows how they widen or narrow the random start
     * area.
     */
    private int offsetTop;
    private int offsetRight;
    private int offsetBottom;
    private int offsetLeft;


    public MeteorView(Context context) {
        this(context, null);
    }

    public MeteorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        random = new Random();

        TypedArray ty = context.obtainStyledAttributes(attrs, R.styleable.MeteorView);

        // getDimension returns the default unconverted, so without these attributes the radius is
        // 3 pixels and maxDistance is 400 pixels.
        meteorRadius = ty.getDimension(R.styleable.MeteorView_meteorRadius, 3);
        maxDistance = ty.getDimension(R.styleable.MeteorView_meteormaxDistance, 400);
        numberOfMeteors = ty.getInteger(R.styleable.MeteorView_numberOfMeteors, 1);
        meteorColor = ty.getColor(R.styleable.MeteorView_meteorColor, 0x99FFFFFF);
        meteorAngle = ty.getFloat(R.styleable.MeteorView_meteorAngle, 40);
        speed = ty.getInteger(R.styleable.MeteorView_speed, 40);
        offsetTop=ty.getDimensionPixelSize(R.styleable.MeteorView_meteorOffsetTop,0);
        offsetRight=ty.getDimensionPixelSize(R.styleable.MeteorView_meteorOffsetRight,0);
        offsetBottom=ty.getDimensionPixelSize(R.styleable.MeteorView_meteorOffsetBottom,0);
        offsetLeft=ty.getDimensionPixelSize(R.styleable.MeteorView_meteorOffsetLeft,0);

        ty.recycle();
        setClickable(true);
        // Order matters: initAnchorPoints fills the arrays that initArrays allocates.
        initArrays();
        initPaint();
        initAnchorPoints();
    }

    private void initArrays() {
        meteorX = new float[numberOfMeteors];
        meteorY = new float[numberOfMeteors];
        for (int i = 0; i < numberOfMeteors; i++) {
            // Until its thread places it, a meteor sits at (-10, -10), just past the top-left
            // corner.
            meteorX[i] = -10;
            meteorY[i] = -10;
        }

        offsetX = new float[numberOfMeteors];
        offsetY = new float[numberOfMeteors];
        traveledDistance = new float[numberOfMeteors];
        anchorPoints = new PointF[numberOfMeteors][4];
        controlPoints = new PointF[numberOfMeteors][8];
        meteorThreads = new MeteorThread[numberOfMeteors];
    }

    @Override
    protected void onSizeChanged(int w, int h, int old_w, int old_h) {
        super.onSizeChanged(w, h, old_w, old_h);
        viewWidth=w;
        viewHeight=h;
        // This runs on every size change, but startMeteors only fills empty slots, so a resize
        // keeps the running threads, which read the new size.
        startMeteors();
    }

    private void startMeteors() {
        long delay;
        for (int i = 0; i < meteorThreads.length; i++) {
            if (meteorThreads[i] == null) {
                meteorThreads[i] = new MeteorThread(i);
                // the first meteor starts at once, the others after a random delay
                delay = (i == 0 ? 0 : random.nextInt(2000));

                final int finalI = i;
                final MeteorThread thread = meteorThreads[i];
                handler.postDelayed(() -> {
                    // the view may have been detached before the delayed start
                    if (meteorThreads[finalI] == thread) {
                        thread.start();
                    }
                }, delay);
            }
        }
    }

    private void initAnchorPoints() {
        for (int i = 0; i < numberOfMeteors; i++) {
            anchorPoints[i] = new PointF[4];
            anchorPoints[i][0] = new PointF(0, -meteorRadius);
            anchorPoints[i][1] = new PointF(meteorRadius, 0);
            anchorPoints[i][2] = new PointF(0, meteorRadius);
            anchorPoints[i][3] = new PointF(-meteorRadius, 0);

            controlPoints[i] = new PointF[8];
            // cubic Bezier factor that approximates a circle
            controlOffset = 0.55191505F * meteorRadius;
            controlPoints[i][0] = new PointF(controlOffset, -meteorRadius);
            controlPoints[i][1] = new PointF(meteorRadius, -controlOffset);

            controlPoints[i][2] = new PointF(meteorRadius, controlOffset);
            controlPoints[i][3] = new PointF(controlOffset, meteorRadius);

            controlPoints[i][4] = new PointF(-controlOffset, meteorRadius);
            controlPoints[i][5] = new PointF(-meteorRadius, controlOffset);

            controlPoints[i][6] = new PointF(-meteorRadius, -controlOffset);
            controlPoints[i][7] = new PointF(-controlOffset, -meteorRadius);
        }
    }

    private void updatePoints() {
        for (int i = 0; i < numberOfMeteors; i++) {
            // Stretches each circle into a teardrop. The right anchor and its handles move by the
            // full distance, the top and bottom points by 24/25 of it, and the left anchor stays
            // put, so the tail runs back to the spot. For radius 3 (handle about 1.656) and
            // distance 200, the right anchor is at x 203 and the top and bottom at 192. Handles 5
            // and 6 move 1 toward the axis, to y 0.656 and -0.656, which narrows the tail.
            float distance = traveledDistance[i] * 24 / 25;
            float dis = traveledDistance[i] / 200;
            anchorPoints[i][0].x = 0 + distance;
            anchorPoints[i][0].y = -meteorRadius;

            controlPoints[i][0].x = controlOffset + distance;
            controlPoints[i][0].y = -meteorRadius;
            controlPoints[i][1].x = meteorRadius + traveledDistance[i];
            controlPoints[i][1].y = -controlOffset;

            anchorPoints[i][1].x = meteorRadius + traveledDistance[i];
            anchorPoints[i][1].y = 0;

            controlPoints[i][2].x = meteorRadius + traveledDistance[i];
            controlPoints[i][2].y = controlOffset;
            controlPoints[i][3].x = controlOffset + distance;
            controlPoints[i][3].y = meteorRadius;

            anchorPoints[i][2].x = 0 + distance;
            anchorPoints[i][2].y = meteorRadius;

            controlPoints[i][4].x = -controlOffset + distance;
            controlPoints[i][4].y = meteorRadius;
            controlPoints[i][5].x = -meteorRadius;
            controlPoints[i][5].y = controlOffset - dis;

            anchorPoints[i][3].x = -meteorRadius;
            anchorPoints[i][3].y = 0;

            controlPoints[i][6].x = -meteorRadius;
            controlPoints[i][6].y = -controlOffset + dis;
            controlPoints[i][7].x = -controlOffset + distance;
            controlPoints[i][7].y = -meteorRadius;
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(meteorColor);
        paint.setStyle(Paint.Style.FILL);
    }

    private void resetMeteor(int index) {
        meteorX[index] = -10;
        meteorY[index] = -10;
        offsetX[index] = 0;
        offsetY[index] = 0;
        traveledDistance[index] = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < numberOfMeteors; i++) {
            if (meteorY[i] != -999) {
                canvas.save();

                // Translating first makes the rotation turn the outline by meteorAngle degrees
                // about the meteor's own spot, so the growth direction follows that angle.
                canvas.translate(meteorX[i], meteorY[i]);
                canvas.rotate(meteorAngle);

                canvas.drawPath(buildPath(i), paint);
                canvas.restore();
            } else {
                break;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping the threads before super ends their redraw requests once the view leaves the
        // window.
        stopThreads();
        super.onDetachedFromWindow();
    }

    private void stopThreads() {
        for (int i = 0; i < meteorThreads.length; i++) {
            if (meteorThreads[i] != null) {
                // Interrupt ends a thread only through the InterruptedException from its sleep.
                // Nulling the slot makes a still-pending delayed start skip this thread and lets a
                // later size change create a new one.
                meteorThreads[i].interrupt();
                meteorThreads[i] = null;
            }
        }
    }

    private Path buildPath(int index) {
        // Rebuilds the outlines of every meteor, not just this index, before this one's points are
        // read.
        updatePoints();
        // One Path is reused for all meteors; onDraw draws each result before the next call resets
        // it.
        if (meteorPath == null) {
            meteorPath = new Path();
        } else {
            meteorPath.reset();
        }

        meteorPath.moveTo(anchorPoints[index][0].x, anchorPoints[index][0].y);
        meteorPath.cubicTo(controlPoints[index][0].x, controlPoints[index][0].y,
                controlPoints[index][1].x, controlPoints[index][1].y, anchorPoints[index][1].x,
                anchorPoints[index][1].y);
        meteorPath.cubicTo(controlPoints[index][2].x, controlPoints[index][2].y,
                controlPoints[index][3].x, controlPoints[index][3].y, anchorPoints[index][2].x,
                anchorPoints[index][2].y);
        meteorPath.cubicTo(controlPoints[index][4].x, controlPoints[index][4].y,
                controlPoints[index][5].x, controlPoints[index][5].y, anchorPoints[index][3].x,
                anchorPoints[index][3].y);
        meteorPath.cubicTo(controlPoints[index][6].x, controlPoints[index][6].y,
                controlPoints[index][7].x, controlPoints[index][7].y, anchorPoints[index][0].x,
                anchorPoints[index][0].y);
        meteorPath.close();
        return meteorPath;
    }

    /**
     * Drives one meteor in an endless cycle: place it, grow it step by step, reset it and repeat.
     * It exits only when interrupted during its sleep.
     */
    private class MeteorThread extends Thread {
        private final int meteorIndex;

        MeteorThread(int meteorIndex) {
            this.meteorIndex = meteorIndex;
        }

        @Override
        public void run() {
            while (true) {
                try {
                    // x comes from [offsetLeft, viewWidth + offsetRight) and y from [-offsetTop,
                    // viewHeight - offsetBottom). If a bound is zero or negative, nextInt throws,
                    // the exception is printed and the meteor keeps its previous spot. For
                    // example, width 1080 with both side offsets 0 gives x from 0 to 1079.
                    meteorX[meteorIndex] = random.nextInt(viewWidth-offsetLeft+offsetRight)+offsetLeft;
                    meteorY[meteorIndex] = random.nextInt(viewHeight+offsetTop-offsetBottom)-offsetTop;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                offsetX[meteorIndex] = 0;
                offsetY[meteorIndex] = 0;

                // Each step adds 10 to both offsets, so the distance grows by about 14.14. With
                // maxDistance 400, step 28 gives 395.98 and step 29 gives 410.1, so a run takes 29
                // redraws, about 1.16 s at the default speed of 40.
                while (traveledDistance[meteorIndex] <= maxDistance) {
                    try {
                        offsetX[meteorIndex] += 10;
                        offsetY[meteorIndex] += 10;
                        traveledDistance[meteorIndex] =
                                (float) Math.hypot(offsetX[meteorIndex], offsetY[meteorIndex]);
                        postInvalidate();
                        Thread.sleep(speed);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                // The reset zeroes the distance and parks the meteor off-screen until the outer
                // loop picks a new spot.
                resetMeteor(meteorIndex);
                postInvalidate();
            }
        }
    }
}
