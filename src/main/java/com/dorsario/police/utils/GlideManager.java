/*
 * Loads images into ImageViews with Glide, using disk caching for all data and shared placeholder,
 * error and fallback drawables. The short overloads fill in the default drawables and pass to a
 * full overload. Variants cover a plain load, a circle crop and a center crop with rounded
 * corners. transformDrawable applies any Glide bitmap transformation to a drawable resource
 * outside a request.
 */
package com.dorsario.police.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorsario.police.R;

public class GlideManager {
    public static void glideLoader(Context context, int resId, ImageView iv) {
        glideLoader(context, resId, R.drawable.default_img_noraml_bg, R.drawable.default_img_noraml_bg, iv);
    }

    public static void glideLoader(Context context, int resId, int emptyImg, int errorImg, ImageView iv) {
        // placeholder shows while loading, error shows on a failed load, and fallback shows when
        // the model is null.
        RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
                .placeholder(emptyImg)
                .error(errorImg)
                .fallback(errorImg);
        Glide.with(context)
                .load(resId)
                .apply(options)
                .into(iv);
    }

    public static void glideLoader(Context context, String resURL, ImageView iv) {
        glideLoader(context, resURL, R.drawable.default_img_noraml_bg, R.drawable.default_img_noraml_bg, iv);
    }

    public static void glideLoader(Context context, String resURL, int emptyImg, int errorImg, ImageView iv) {
        RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
                .placeholder(emptyImg)
                .error(errorImg)
                .fallback(errorImg);
        Glide.with(context).load(resURL).apply(options).into(iv);
    }

    public static void glideCircleLoader(Context context, String resURL, ImageView iv) {
        glideCircleLoader(context, resURL, R.drawable.default_img_cirle_bg, R.drawable.default_img_cirle_bg, iv);
    }

    public static void glideCircleLoader(Context context, String resURL, int emptyImg, int errorImg, ImageView iv) {
        RequestOptions options = RequestOptions.circleCropTransform()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(emptyImg)
                .error(errorImg)
                .fallback(errorImg);
        Glide.with(context).load(resURL).apply(options).into(iv);
    }

    /**
     * round is the corner radius in pixels, passed straight to RoundedCorners.
     */
    public static void glideRoundLoader(Context context, String resURL, ImageView iv, int round) {
        glideRoundLoader(context, resURL, R.drawable.default_img_round_bg, R.drawable.default_img_round_bg, iv, round);
    }

    /**
     * The default radius is 4 dp converted to pixels, so it scales with screen density.
     */
    public static void glideRoundLoader(Context context, String resURL, ImageView iv) {
        glideRoundLoader(context, resURL, R.drawable.default_img_round_bg, R.drawable.default_img_round_bg,
                iv, DensityUtils.dip2px(context, 4));
    }

    public static void glideRoundLoader(Context context, String resURL, int emptyImg, int errorImg, ImageView iv,
                                        int round) {
        RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCorners(round))
                .placeholder(emptyImg)
                .error(errorImg)
                .fallback(errorImg);
        Glide.with(context).load(resURL).apply(options).into(iv);
    }

    /**
     * Draws the drawable at its minimum size into a new ARGB_8888 bitmap and wraps it in a
     * resource tied to Glide's bitmap pool. It then applies the transformation at that size and
     * returns the result as a BitmapDrawable.
     */
    public static BitmapDrawable transformDrawable(Context context, int resId, Transformation<Bitmap> transformation) {
        BitmapDrawable transformed = null;
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // A drawable with no minimum width or height gives a zero size, which Bitmap.createBitmap
        // rejects by throwing.
        Bitmap source = Bitmap.createBitmap(drawable.getMinimumWidth(),
                drawable.getMinimumHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(source);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        drawable.draw(canvas);

        Resource<Bitmap> bitmapResource = BitmapResource.obtain(source, Glide.get(context)
                .getBitmapPool());
        Resource<Bitmap> result = transformation.transform(context, bitmapResource, source.getWidth(), source.getHeight());
        // If the transformation returned a new resource, the source is no longer needed and goes
        // back to the pool. If it returned the same resource, the source is kept because it is the
        // result.
        if (!bitmapResource.equals(result)) {
            bitmapResource.recycle();
        }
        transformed = new BitmapDrawable(context.getResources(), result.get());
        return transformed;
    }
}
