/*
 * Glide helpers that load avatars as circle-cropped bitmaps with a default head image, and plain
 * images without any transformation, all with full disk caching.
 */
package com.dorsario.police.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dorsario.police.R;

import java.io.File;

public class GlideUtil {
    public static void setAvatarImage(Context context, String url, ImageView demoImageView) {
        // The default head image serves as both the placeholder and the error image, and
        // circleCropTransform makes the avatar round.
        RequestOptions requestOptions = RequestOptions
                .circleCropTransform()
                .placeholder(R.mipmap.headimg_def)
                .error(R.mipmap.headimg_def)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(requestOptions)
                .into(demoImageView);
    }

    /**
     * Same as the URL version, but loads from a local file.
     */
    public static void setAvatarImage(Context context, File url, ImageView demoImageView) {
        RequestOptions requestOptions = RequestOptions
                .circleCropTransform()
                .placeholder(R.mipmap.headimg_def)
                .error(R.mipmap.headimg_def)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(requestOptions)
                .into(demoImageView);
    }

    /**
     * No placeholder or error image is set, and noTransformation keeps the bitmap unscaled and
     * uncropped by Glide.
     */
    public static void setNormalImage(Context context, String url, ImageView demoImageView) {
        RequestOptions requestOptions = RequestOptions
                .noTransformation()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(requestOptions)
                .into(demoImageView);
    }
}
