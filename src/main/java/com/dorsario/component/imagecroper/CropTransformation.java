/*
 * Scales each bitmap Glide decodes so it fits a viewport. transform asks
 * CropViewUtils.computeFitRect for a target size from the source size and the stored viewport
 * size, then rescales to it with filtering. The viewport size also goes into the disk-cache key,
 * so results for different viewport sizes are cached apart.
 */
package com.dorsario.component.imagecroper;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

class CropTransformation extends BitmapTransformation {

  private final int viewportWidth;
  private final int viewportHeight;

  public CropTransformation(BitmapPool bitmapPool, int viewportWidth,
      int viewportHeight) {
    this.viewportWidth = viewportWidth;
    this.viewportHeight = viewportHeight;
  }

  @Override
  protected Bitmap transform(BitmapPool bitmapPool, Bitmap toTransform,
      int outWidth, int outHeight) {
    Rect fit = CropViewUtils.computeFitRect(toTransform.getWidth(), toTransform.getHeight(), viewportWidth, viewportHeight);
    //产生一个fit.width(), fit.height()的图片区域
    return Bitmap.createScaledBitmap(toTransform, fit.width(), fit.height(), true);
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Keyed by the class name and the viewport size.
    messageDigest.update(getClass().getName().getBytes(Charset.forName("UTF-8")));
    // Writes text such as "1080x1920", so viewports with swapped sides give different keys.
    messageDigest.update((viewportWidth + "x" + viewportHeight).getBytes(Charset.forName("UTF-8")));
  }

  public static BitmapTransformation create(
      BitmapPool bitmapPool, int viewportWidth, int viewportHeight) {
    return new CropTransformation(bitmapPool, viewportWidth, viewportHeight);
  }
}
