// Stand-in for the Baidu map SDK's map controller: keeps a map view's status, overlays and "my location", and calls the listeners set on it.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapRenderCallback {
        void onMapRenderFinished();
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private static final int MARKER_SIZE_PX = 48;

    private final MapView view;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Projection projection = new Projection(this);

    private final List<Overlay> overlays = new ArrayList<>();

    private MapStatus status = new MapStatus(new LatLng(0, 0), 12, 0);

    private boolean myLocationEnabled;

    private MyLocationData myLocationData;

    private MyLocationConfiguration myLocationConfiguration;

    private OnMapLoadedCallback loadedCallback;

    private OnMapRenderCallback renderCallback;

    private OnMapStatusChangeListener statusListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /**
     * Only the normal map exists here.
     */
    public void setMapType(int type) {
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public Projection getProjection() {
        return projection;
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update.applyTo(status));
    }

    /**
     * The stand-in does not animate: the new status is set at once, as setMapStatus does.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update.applyTo(status));
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
        view.invalidate();
    }

    /**
     * Removes every overlay.
     */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        view.invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    /**
     * In the following and compass modes the map centre moves to the new position.
     */
    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.invalidate();
        if (myLocationEnabled && myLocationConfiguration != null
                && myLocationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(data.latitude, data.longitude)));
        }
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        view.invalidate();
    }

    /**
     * The older spelling of setMyLocationConfiguration.
     */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        setMyLocationConfiguration(configuration);
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    /**
     * The older spelling of the render callback setter.
     */
    public void setOnMapRenderCallbadk(OnMapRenderCallback callback) {
        renderCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    int getWidth() {
        return view.getWidth();
    }

    int getHeight() {
        return view.getHeight();
    }

    /**
     * Called by the view once it is on screen: the map has loaded and been drawn.
     */
    void postLoaded() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadedCallback != null) {
                    loadedCallback.onMapLoaded();
                }
                if (renderCallback != null) {
                    renderCallback.onMapRenderFinished();
                }
            }
        });
    }

    /**
     * A change made by a call: the listener hears of it on the main thread, after the call has
     * returned. Setting the status it already has changes nothing and calls no listener.
     */
    private void changeStatus(final MapStatus newStatus) {
        if (newStatus.sameAs(status)) {
            return;
        }
        status = newStatus;
        view.invalidate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onMapStatusChangeStart(newStatus);
                    statusListener.onMapStatusChangeStart(newStatus, OnMapStatusChangeListener.REASON_API_ANIMATION);
                    statusListener.onMapStatusChange(newStatus);
                    statusListener.onMapStatusChangeFinish(newStatus);
                }
            }
        });
    }

    /**
     * A drag by the user's finger begins.
     */
    void dragStart() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChangeStart(status, OnMapStatusChangeListener.REASON_GESTURE);
        }
    }

    /**
     * The finger moved by (dx, dy) pixels: the map moves with it, so its centre moves the other way.
     */
    void dragBy(float dx, float dy) {
        status = new MapStatus(projection.fromCenterOffset(-dx, -dy), status.zoom, status.overlook);
        view.invalidate();
        if (statusListener != null) {
            statusListener.onMapStatusChange(status);
        }
    }

    void dragEnd() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    /**
     * Draws the overlays, then "my location" when it is shown.
     */
    void draw(Canvas canvas) {
        // Only overlays and the location mark are drawn here, with no tiles, labels, logo or scale
        // bar as the Baidu SDK's map shows.
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, projection);
        }
        if (myLocationEnabled && myLocationData != null) {
            Point point = projection.toScreenLocation(new LatLng(myLocationData.latitude, myLocationData.longitude));
            drawImage(canvas, myLocationConfiguration == null ? null : myLocationConfiguration.customMarker,
                    point, false, 0xFF1E88E5);
        }
    }

    /**
     * Draws the image centred on the point (or standing on it), or a dot of the given colour
     * when there is no image.
     */
    static void drawImage(Canvas canvas, BitmapDescriptor descriptor, Point point, boolean standing, int dotColor) {
        Drawable image = descriptor == null ? null : descriptor.image;
        if (image == null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(dotColor);
            canvas.drawCircle(point.x, point.y, MARKER_SIZE_PX / 4f, paint);
            return;
        }
        int width = image.getIntrinsicWidth() > 0 ? image.getIntrinsicWidth() : MARKER_SIZE_PX;
        int height = image.getIntrinsicHeight() > 0 ? image.getIntrinsicHeight() : MARKER_SIZE_PX;
        int top = standing ? point.y - height : point.y - height / 2;
        image.setBounds(point.x - width / 2, top, point.x + width / 2, top + height);
        image.draw(canvas);
    }

    /**
     * The view is gone: nothing more is delivered.
     */
    void destroy() {
        handler.removeCallbacksAndMessages(null);
        loadedCallback = null;
        renderCallback = null;
        statusListener = null;
    }
}
