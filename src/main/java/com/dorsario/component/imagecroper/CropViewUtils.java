/*
 * Helpers for the crop view: the fit-size arithmetic used when Glide scales an image, and a holder
 * that creates the Glide loader on its first load.
 */
package com.dorsario.component.imagecroper;

import android.graphics.Rect;

class CropViewUtils {

  static ImageLoader createLoader(CropView cropView) {
    return GlideImageLoader.create(cropView);
  }

  static Rect computeFitRect(int srcW, int srcH, int dstW, int dstH) {
    Rect fitRect;

    if (srcW == dstW && srcH == dstH) {
      fitRect = new Rect(0, 0, dstW, dstH);
    } else {
      // Aspect ratios are compared by cross-multiplying, and the result covers the target. A
      // 2000x1000 source into 720x1280 is relatively wider, so heights match: factor 1.28 gives
      // 2560x1280.
      float factor = srcW * dstH > dstW * srcH ? dstH / (float) srcH : dstW / (float) srcW;
      // Adding 0.5 before truncating rounds to the nearest pixel.
      int finalW = (int) (srcW * factor + 0.5f);
      int finalH = (int) (srcH * factor + 0.5f);
      fitRect = new Rect(0, 0, finalW, finalH);
    }
    return fitRect;
  }

  public static class LazyLoader {
    private ImageLoader imageLoader;

    private final CropView view;

    LazyLoader(CropView view) {
      ImageUtils.checkNotNull(view, "cropView == null");
      this.view = view;
    }

    public void load(Object imageIdentifier) {
      if (imageLoader == null) imageLoader = CropViewUtils.createLoader(view);
      imageLoader.load(imageIdentifier, view);
    }
  }
}
