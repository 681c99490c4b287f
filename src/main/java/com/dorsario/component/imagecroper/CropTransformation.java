package com.dorsario.component.imagecroper;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Rescales each bitmap to cover the viewport as computeFitRect defines it, ignoring outWidth and
 * outHeight.
 */
class CropTransformation extends com.bumptech.glide.load.resource.bitmap.d {

  private final int viewportWidth;
  private final int viewportHeight;

  public CropTransformation(com.bumptech.glide.load.engine.bitmap_recycle.c bitmapPool, int viewportWidth,
      int viewportHeight) {
    super(bitmapPool);
    this.viewportWidth = viewportWidth;
    this.viewportHeight = viewportHeight;
  }

  @Override
  protected Bitmap a(com.bumptech.glide.load.engine.bitmap_recycle.c bitmapPool, Bitmap toTransform,
      int outWidth, int outHeight) {
    // With a 400 by 200 bitmap and a 100 by 100 viewport, the output is 200 by 100.
    Rect fit = CropViewUtils.computeFitRect(toTransform.getWidth(), toTransform.getHeight(), viewportWidth, viewportHeight);
    //产生一个fit.width(), fit.height()的图片区域
    return Bitmap.createScaledBitmap(toTransform, fit.width(), fit.height(), true);
  }

  @Override
  public String a() {
    // Returns only the class name, so the viewport size is not part of it.
    return getClass().getName();
  }

  public static com.bumptech.glide.load.resource.bitmap.d create(
      com.bumptech.glide.load.engine.bitmap_recycle.c bitmapPool, int viewportWidth, int viewportHeight) {
    return new CropTransformation(bitmapPool, viewportWidth, viewportHeight);
  }
}
