// Small replacement for SimpleCropView: an image view with a movable crop frame (circle or rectangle) that loads, crops to the frame and saves, as RxJava jobs, under the callers' shrunk method names.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Action;

public class CropImageView extends ImageView {

    private static final int MAX_DECODE_SIZE = 2048;

    private CropMode cropMode = CropMode.FREE;
    private float initialFrameScale = 1f;
    private final RectF frame = new RectF();
    private final RectF image = new RectF();
    private final Paint overlay = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        overlay.setColor(0xAA000000);
        border.setColor(0xFFFFFFFF);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** The frame's first size, as a share of the image's shorter side (circle) or of each side. */
    public void setInitialFrameScale(float initialScale) {
        initialFrameScale = Math.max(0.01f, Math.min(1f, initialScale));
        resetFrame();
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    /** load(uri): decoding the image at uri and showing it. */
    public LoadRequest a(Uri sourceUri) {
        return new LoadRequest(sourceUri);
    }

    /** crop(uri): cutting the frame's part out of the full image at uri. */
    public CropRequest c(Uri sourceUri) {
        return new CropRequest(sourceUri, frameInImage());
    }

    /** save(bitmap, uri): writing the bitmap to uri (PNG for a circle, JPEG otherwise); emits uri. */
    public Single<Uri> a(final Bitmap bitmap, final Uri saveUri) {
        // The format follows the crop mode here, PNG for a circle and JPEG at quality 90
        // otherwise; SimpleCropView's save takes a settable format and quality, PNG at 100 by
        // default.
        final boolean png = cropMode == CropMode.CIRCLE;
        return Single.fromCallable(new Callable<Uri>() {
            @Override
            public Uri call() throws Exception {
                OutputStream out = "file".equals(saveUri.getScheme()) ? new FileOutputStream(saveUri.getPath())
                        : getContext().getContentResolver().openOutputStream(saveUri);
                try {
                    bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
                return saveUri;
            }
        });
    }

    private InputStream open(Uri uri) throws IOException {
        return "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                : getContext().getContentResolver().openInputStream(uri);
    }

    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = open(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIZE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = open(uri);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IOException("cannot decode " + uri);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    /** The shown image's bounds in this view. */
    private boolean imageBounds(RectF out) {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return false;
        }
        out.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(out);
        out.offset(getPaddingLeft(), getPaddingTop());
        return true;
    }

    private void resetFrame() {
        if (!imageBounds(image)) {
            frame.setEmpty();
            invalidate();
            return;
        }
        float w = image.width() * initialFrameScale;
        float h = image.height() * initialFrameScale;
        if (cropMode == CropMode.CIRCLE) {
            w = h = Math.min(image.width(), image.height()) * initialFrameScale;
        }
        frame.set(image.centerX() - w / 2, image.centerY() - h / 2, image.centerX() + w / 2, image.centerY() + h / 2);
        invalidate();
    }

    /** The frame as shares (0..1) of the image's width and height. */
    private RectF frameInImage() {
        if (frame.isEmpty() || !imageBounds(image)) {
            return new RectF(0, 0, 1, 1);
        }
        return new RectF((frame.left - image.left) / image.width(), (frame.top - image.top) / image.height(),
                (frame.right - image.left) / image.width(), (frame.bottom - image.top) / image.height());
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetFrame();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            resetFrame();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame.isEmpty()) {
            return;
        }
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(image, Path.Direction.CW);
        if (cropMode == CropMode.CIRCLE) {
            outside.addOval(frame, Path.Direction.CW);
        } else {
            outside.addRect(frame, Path.Direction.CW);
        }
        canvas.drawPath(outside, overlay);
        if (cropMode == CropMode.CIRCLE) {
            canvas.drawOval(frame, border);
        } else {
            canvas.drawRect(frame, border);
        }
    }

    /** Dragging moves the frame, which stays within the image. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (frame.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The frame only moves, keeping the size resetFrame gave it; SimpleCropView also
                // lets the user resize it by its corners.
                float dx = Math.max(image.left - frame.left, Math.min(image.right - frame.right, event.getX() - lastX));
                float dy = Math.max(image.top - frame.top, Math.min(image.bottom - frame.bottom, event.getY() - lastY));
                frame.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }

    public enum CropMode {
        /**
         * Only these two modes exist here; SimpleCropView also has fit-image, square and
         * fixed-ratio modes.
         */
        FREE, CIRCLE
    }

    public class LoadRequest {
        private final Uri sourceUri;

        LoadRequest(Uri sourceUri) {
            this.sourceUri = sourceUri;
        }

        /** executeAsCompletable(): decodes off the caller's thread, then shows the image. */
        public Completable a() {
            return Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    final Bitmap bitmap = decode(sourceUri);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setImageBitmap(bitmap);
                        }
                    });
                }
            });
        }
    }

    public class CropRequest {
        private final Uri sourceUri;
        private final RectF share;
        private final CropMode mode;

        CropRequest(Uri sourceUri, RectF share) {
            this.sourceUri = sourceUri;
            this.share = share;
            this.mode = cropMode;
        }

        /** executeAsSingle(): the cropped bitmap; outside a circle frame it is transparent. */
        public Single<Bitmap> a() {
            return Single.fromCallable(new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    Bitmap source = decode(sourceUri);
                    int left = Math.round(share.left * source.getWidth());
                    int top = Math.round(share.top * source.getHeight());
                    int width = Math.max(1, Math.min(source.getWidth() - left, Math.round(share.width() * source.getWidth())));
                    int height = Math.max(1, Math.min(source.getHeight() - top, Math.round(share.height() * source.getHeight())));
                    Bitmap cropped = Bitmap.createBitmap(source, left, top, width, height);
                    if (mode != CropMode.CIRCLE) {
                        return cropped;
                    }
                    Bitmap circle = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                    new Canvas(circle).drawOval(new RectF(0, 0, width, height), paint);
                    return circle;
                }
            });
        }
    }
}
