// Stand-in for the Baidu map SDK's map view: a plain view that shows its BaiduMap's markers and "my location" and pans under a finger.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map;

    private float lastX;

    private float lastY;

    private boolean dragging;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
        // No map tiles: a plain land colour under the markers.
        setBackgroundColor(0xFFEDE8DC);
    }

    MapView(Context context, BaiduMapOptions options) {
        this(context);
        if (options.mapStatus != null) {
            map.setMapStatus(MapStatusUpdateFactory.newMapStatus(options.mapStatus));
        }
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty here, where the Baidu SDK's view pauses and resumes its rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        map.postLoaded();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        map.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger panning is handled; the Baidu SDK's pinch zoom, double-tap zoom,
        // rotation and tilt gestures do nothing here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = true;
                    map.dragStart();
                }
                map.dragBy(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.dragEnd();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
