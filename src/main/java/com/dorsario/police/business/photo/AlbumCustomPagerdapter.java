/*
 * Pager adapter that shows one zoomable photo page per entry in a list of picture entities,
 * loading each entry's warningImgUrl at a size chosen for the screen width. Each page has a start
 * icon and the photo itself, and taps on them are forwarded with the page position to the
 * listeners set through setOnItemClick and setOnPhotoClick. setRefresh swaps the list, and because
 * getItemPosition reports every page as gone, the pager rebuilds all pages.
 */
package com.dorsario.police.business.photo;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.luck.picture.lib.photoview.PhotoView;
import com.dorsario.police.R;
import com.dorsario.police.model.DynamicAdPicturesEntity;
import com.dorsario.police.utils.GlideUtil;
import com.dorsario.police.utils.PicUrlPreDealUtils;

import java.util.List;

public class AlbumCustomPagerdapter extends PagerAdapter {

    public static final String TAG = AlbumCustomPagerdapter.class.getSimpleName();
    private List<DynamicAdPicturesEntity.MObjectBean> data;
    private Context context;
    OnItemClick onItemClick;
    OnItemViewClick onPhotoClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onViewClick(int postion);
    }

    public void setOnPhotoClick(OnItemViewClick onClick) {
        onPhotoClick = onClick;
    }

    public interface OnItemViewClick {
        void onLayoutClick(int position);
    }

    public AlbumCustomPagerdapter(List<DynamicAdPicturesEntity.MObjectBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Inflated with a null parent and added to the container explicitly below; the same view
        // is returned as the page key, which isViewFromObject compares by identity.
        View view = LayoutInflater.from(context).inflate(R.layout.item_pre_photo, null);
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.pv_img);
        final ImageView start = (ImageView) view.findViewById(R.id.iv_start);
        DynamicAdPicturesEntity.MObjectBean mObjectBean = data.get(position);
        String url = mObjectBean.warningImgUrl;
        GlideUtil.setNormalImage(context,
                PicUrlPreDealUtils.getBigUrlByScreenWidth(context,url),
                photoView);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each handler captures the position this page was built for and passes it to the
                // listener supplied through the matching setter.
                onItemClick.onViewClick(position);
            }
        });
        container.addView(view);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPhotoClick.onLayoutClick(position);
            }
        });
        return view;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        return data != null ? data.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE makes the pager discard and recreate every page on
        // notifyDataSetChanged, so pages do not keep old images after setRefresh.
        return POSITION_NONE;
    }

    public void setRefresh(List<DynamicAdPicturesEntity.MObjectBean> result) {
        data=result;
        notifyDataSetChanged();
    }
}
