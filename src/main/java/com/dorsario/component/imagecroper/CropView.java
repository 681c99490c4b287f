/*
 * Image view that draws a bitmap through a movable Viewport and covers everything outside a
 * centred crop hole with bands in the header/footer colour. Resource, drawable and bitmap sources
 * all end in setImageBitmap, which stores the bitmap, resizes the viewport and redraws. URIs go
 * through CropViewLoader to Glide, which loads into this view. Size changes also resize the
 * viewport, and every touch event is passed to the viewport before a redraw.
 */
package com.dorsario.component.imagecroper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CropView extends AppCompatImageView {
  private Bitmap image;
  private Paint borderPaint = new Paint();
  private Paint bitmapPaint = new Paint();
  private Matrix matrix = new Matrix();
  private CropViewLoader loader;
  private Viewport viewport;
  private int cropMarginRight = 0;

  public CropView(Context context) {
    super(context);
    init(context, null);
  }

  public CropView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  /**
   * Reads the XML attributes once, and the viewport, band colour and margin all come from them.
   * cropMarginRight is used as the inset on both the left and right sides of the hole.
   */
  void init(Context context, AttributeSet attrs) {
    CropViewAttributes attributes = CropViewAttributes.fromAttributes(context, attrs);
    viewport = new Viewport(2, attributes);
    bitmapPaint.setFilterBitmap(true);
    borderPaint.setColor(attributes.getHeaderFooterColor());
    cropMarginRight = attributes.getMarginRight();
  }

  //绘制图片在某个矩形中
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // With no image only the superclass drawing happens, so the bands appear only once a bitmap is
    // set.
    if (image != null) {
      drawCropped(canvas);
      drawMyFram(canvas);
    }
  }

  private void drawCropped(Canvas canvas) {
    // The matrix is reused across frames, so it is cleared before the viewport applies its current
    // state.
    matrix.reset();
    viewport.applyTo(matrix);
    canvas.drawBitmap(image, matrix, bitmapPaint);
  }

  /**
   * Leaves a clear hole getCropViewWidth() wide and getCropViewHeight() tall. With height 1000,
   * width 720, margin 20 and ratio 1, the hole is 680 tall and the top and bottom bands each cover
   * 160.
   */
  private void drawMyFram(Canvas canvas) {
    int height = getHeight();
    int width = viewport.getWidth();
    int frameHeight = getCropViewHeight();
    int top = (height - frameHeight) / 2 ;
    int bottom = (height - frameHeight) / 2;
    // The left and right bands span only the hole's height, and the top and bottom bands then span
    // the full viewport width.
    canvas.drawRect(0, top, cropMarginRight, height - bottom, borderPaint);
    canvas.drawRect(width - cropMarginRight, top, width, height - bottom, borderPaint);
    canvas.drawRect(0, 0 , width, top, borderPaint);
    canvas.drawRect(0, height - bottom, width, height, borderPaint);

  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    updateViewport();
  }

  //<img src="resId">
  @Override
  public void setImageResource(int resId) {
    // A resId of 0 or below clears the image instead of decoding one.
    setImageBitmap(resId > 0 ? BitmapFactory.decodeResource(getResources(), resId) : null);
  }

  //<img src="drawable">
  @Override
  public void setImageDrawable(Drawable drawable) {
    // Bitmap drawables give their bitmap directly. Other drawables are rasterised by
    // ImageUtils.toBitmap at the view's size at the time of the call.
    setImageBitmap(drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap()
        : drawable != null ? ImageUtils.toBitmap(drawable, getWidth(), getHeight()) : null);
  }

  // <img src="path">
  @Override
  public void setImageURI(Uri uri) {
    // The load runs through Glide, and the image reaches this view when the load finishes.
    getLoader().load(uri);
  }

  @Override
  public void setImageBitmap(Bitmap image) {
    this.image = image;
    // The viewport must learn the new image size before the redraw, or it would map the old size.
    updateViewport();
    invalidate();
  }

  public Bitmap getImageBitmap() {
    return image;
  }

  //给viewport设置参数
  private void updateViewport() {
    // Before init the viewport does not exist yet; onSizeChanged sizes it later.
    if (viewport == null) return;
    // A missing image is passed as size 0 by 0.
    int imageWidth = image == null ? 0 : image.getWidth();
    int imageHeight = image == null ? 0 : image.getHeight();
    viewport.setSizes(imageWidth, imageHeight, getWidth(), getHeight());
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // The superclass result is ignored and true is always returned, so this view keeps receiving
    // the rest of each gesture.
    super.dispatchTouchEvent(ev);
    viewport.onEvent(ev);
    invalidate();
    return true;
  }
  public int getViewportWidth() {
    return viewport.getWidth();
  }

  public int getCropViewWidth() {
    // With viewport width 720 and margin 20, this is 680.
    return viewport.getWidth() - cropMarginRight * 2;
  }

  public int getCropViewHeight() {
    // The height follows the width through the ratio attribute, truncated: width 680 with ratio
    // 0.75 gives 510.
    return (int) (getCropViewWidth() * viewport.getAttributes().getViewportHeightRatio());
  }

  public int getViewportHeight() {
    return viewport.getHeight();
  }

  public CropViewLoader getLoader() {
    // Created on first use and kept for later calls.
    if (loader == null) loader = new CropViewLoader(this);
    return loader;
  }

  public static class CropViewLoader {

    private final CropView view;

    CropViewLoader(CropView view) {
      this.view = view;
    }

    // <img src="imageIdentifier">
    public void load(Object imageIdentifier) {
      // A new LazyLoader is made on each call, so each load builds a fresh GlideImageLoader that
      // reads the viewport size at that moment.
      new CropViewUtils.LazyLoader(view).load(imageIdentifier);
    }
  }
}
