package com.dorsario.component.imagecroper;

import android.widget.ImageView;

import com.bumptech.glide.g_2;
import com.bumptech.glide.i;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads images into an ImageView with Glide and applies a CropTransformation to the result.
 */
public class GlideImageLoader implements ImageLoader {
  private final i requestManager;
  private final com.bumptech.glide.load.resource.bitmap.d transformation;

  public GlideImageLoader(i requestManager,
      com.bumptech.glide.load.resource.bitmap.d transformation) {
    this.requestManager = requestManager;
    this.transformation = transformation;
  }

  @Override
  public void load(Object imageIdentifier, ImageView imageView) {
    requestManager
        .a(imageIdentifier).h().a(true).a(DiskCacheStrategy.SOURCE)
        .a(transformation)
        .a(imageView);
  }

  /**
   * The viewport size is read once, when the loader is created; later size changes do not reach
   * this transformation.
   */
  public static ImageLoader create(CropView cropView) {
    return create(cropView, g_2.b(cropView.getContext()),
        g_2.a(cropView.getContext()).a());
  }

  public static ImageLoader create(CropView cropView, i requestManager,
      com.bumptech.glide.load.engine.bitmap_recycle.c bitmapPool) {
    return new GlideImageLoader(requestManager,
        CropTransformation.create(bitmapPool, cropView.getViewportWidth(), cropView.getViewportHeight()));
  }
}
