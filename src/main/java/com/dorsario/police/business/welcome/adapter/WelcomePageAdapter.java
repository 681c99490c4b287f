/*
 * Supplies one ImageView page per image resource id to a ViewPager. Each view is created on first
 * request, loaded with Glide and cached in mViews by position. A page destroyed by the pager is
 * only detached, and the same view is re-added when it comes back. Only the last page gets a click
 * handler, which forwards to the listener set through setClickListener.
 */
package com.dorsario.police.business.welcome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class WelcomePageAdapter extends PagerAdapter {

    private Context mContext;
    private List<ImageView> mViews;
    private int[] imageIds;

    public void setClickListener(PagerItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private PagerItemClickListener clickListener;

    public WelcomePageAdapter(Context context, int[] imageIds) {
        mContext = context;
        this.imageIds = imageIds;
        init();

    }


    /**
     * Fills mViews with one null slot per id so instantiateItem can set by index. A null array
     * leaves the list empty, and getCount then returns 0.
     */
    private void init() {
        if (mViews == null) {
            mViews = new ArrayList<>();
        }
        if (imageIds != null) {
            for (int i = 0; i < imageIds.length; i++) {
                mViews.add(null);
            }
        }
    }

    @Override
    public int getCount() {
        return imageIds != null ? imageIds.length : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = null;
        if (position >= 0 && position < mViews.size()) {
            iv = mViews.get(position);
        }
        if (iv == null) {
            iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setBackgroundColor(Color.parseColor("#ff6600"));
            RequestOptions requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC);
            Glide.with(mContext).load(imageIds[position]).apply(requestOptions).into(iv);
            // The listener field is read when the click happens, so a listener set after the page
            // is built still receives it.
            if (position == imageIds.length - 1) {
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onClick(v, position);
                        }
                    }
                });
            }
            mViews.set(position, iv);
        }
        // -1 is MATCH_PARENT for both width and height.
        container.addView(iv, -1, -1);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //这里把page删除
        // 但是实际上只是将itemView这个载体删除,并没有真正删除page本身
        ((ViewPager) container).removeView((View) object);
    }

    public interface PagerItemClickListener {
        void onClick(View v, int adapterPosition);
    }
}
