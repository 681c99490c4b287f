/*
 * initFromCameraParameters chooses the sizes once and keeps them in two fields.
 * setDesiredCameraParameters then writes them into the camera, so it has to run after that first
 * call, because it reads both fields. Both choices go through bestSize: the preview is matched to
 * the landscape screen, and the picture is matched to the chosen preview, so a photo has the
 * preview's shape. The getters return the chosen points.
 */
package com.dorsario.component.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.WindowManager;

import java.util.List;

/**
 * Chooses the preview and picture sizes for the screen and applies them, with focus and flash, to
 * the camera.
 */
class CameraConfigManager {

    // largest picture taken, in pixels
    private static final int MAX_PICTURE_PIXELS = 3000000;

    private final Context context;
    private Point previewResolution;
    private Point pictureResolution;

    CameraConfigManager(Context context) {
        this.context = context;
    }

    /**
     * Picks the sizes once from what the camera supports: the preview size nearest the screen's
     * shape and no larger than the screen, and the largest picture size of the preview's shape
     * under MAX_PICTURE_PIXELS. The camera's sensor is landscape, so the screen is taken as
     * landscape too.
     */
    void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Point display = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(display);
        // Landscape ordering: a 1080x1920 portrait display becomes (1920, 1080), so its shape can
        // be compared with the sensor's sizes.
        Point screen = new Point(Math.max(display.x, display.y), Math.min(display.x, display.y));
        // The pixel limit is the screen's own pixel count. For 1920x1080 that is 2,073,600, and a
        // 1920x1080 preview still passes because bestSize skips only sizes strictly above the
        // limit.
        previewResolution = bestSize(parameters.getSupportedPreviewSizes(), screen, screen.x * screen.y);
        // bestSize gives null when the camera lists no sizes or every size exceeds the limit. The
        // camera's current preview size is then kept.
        if (previewResolution == null) {
            Camera.Size size = parameters.getPreviewSize();
            previewResolution = new Point(size.width, size.height);
        }
        // The picture is shaped after the preview, not the screen. With a 1920x1080 preview,
        // 2560x1440 (3,686,400 pixels) is skipped for exceeding the limit, and 1920x1080 beats
        // 1280x720 as the larger of two equal shapes.
        pictureResolution = bestSize(parameters.getSupportedPictureSizes(), previewResolution, MAX_PICTURE_PIXELS);
        if (pictureResolution == null) {
            pictureResolution = previewResolution;
        }
    }

    /**
     * The size whose width:height is nearest the shape's, the largest of those within maxPixels.
     */
    private static Point bestSize(List<Camera.Size> sizes, Point shape, int maxPixels) {
        // A null list gives null, and both callers then fall back to a size they already have.
        if (sizes == null) {
            return null;
        }
        float ratio = shape.x / (float) shape.y;
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        // Trace for a 1920x1080 shape (ratio 1.778): 1440x1080 is taken first with diff 0.444.
        // Then 1280x720 (diff 0) is nearer by more than 0.01 and replaces it. Then 1920x1080 (diff
        // 0) ties within 0.01 and wins for having more pixels.
        for (Camera.Size size : sizes) {
            int pixels = size.width * size.height;
            if (pixels > maxPixels) {
                continue;
            }
            float diff = Math.abs(size.width / (float) size.height - ratio);
            // a nearer shape wins; of shapes as near (within 0.01), the larger size
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && pixels > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        // A new Point is returned, so the caller never holds the camera's own Size object.
        return best == null ? null : new Point(best.width, best.height);
    }

    /**
     * Sets the chosen sizes; unless in safe mode (after the camera refused a first try), also
     * auto focus and the flash off.
     */
    void setDesiredCameraParameters(Camera camera, boolean safeMode) {
        // Fresh parameters are read and all changes go back in one setParameters call at the end.
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(previewResolution.x, previewResolution.y);
        parameters.setPictureSize(pictureResolution.x, pictureResolution.y);
        if (!safeMode) {
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Each mode is set only when the camera lists it as supported, since setting an
            // unlisted mode can make setParameters throw.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            List<String> flashModes = parameters.getSupportedFlashModes();
            if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
        }
        camera.setParameters(parameters);
    }

    Point getPictureResolution() {
        return pictureResolution;
    }

    Point getPreviewResolution() {
        return previewResolution;
    }
}
