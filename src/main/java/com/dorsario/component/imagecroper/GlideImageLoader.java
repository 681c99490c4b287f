/*
 * Loads images into an ImageView through Glide, as bitmaps passed through one fixed
 * transformation. create builds the crop view's loader by pairing the view's context with a
 * CropTransformation sized to the view's viewport at that moment.
 */
package com.dorsario.component.imagecroper;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;

public class GlideImageLoader implements ImageLoader {
  private final RequestManager requestManager;
  private final BitmapTransformation transformation;

  public GlideImageLoader(RequestManager requestManager,
      BitmapTransformation transformation) {
    this.requestManager = requestManager;
    this.transformation = transformation;
  }

  @Override
  public void load(Object imageIdentifier, ImageView imageView) {
    requestManager
        .asBitmap().load(imageIdentifier).apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA)
        .transform(transformation))
        .into(imageView);
  }

  public static ImageLoader create(CropView cropView) {
    return create(cropView, Glide.with(cropView.getContext()),
        Glide.get(cropView.getContext()).getBitmapPool());
  }

  public static ImageLoader create(CropView cropView, RequestManager requestManager,
      BitmapPool bitmapPool) {
    // The viewport size is read here once, and later resizes do not change this loader's
    // transformation.
    return new GlideImageLoader(requestManager,
        CropTransformation.create(bitmapPool, cropView.getViewportWidth(), cropView.getViewportHeight()));
  }
}
