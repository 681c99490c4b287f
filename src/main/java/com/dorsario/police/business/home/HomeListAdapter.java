/*
 * Fills each home-list row from one HomeEntity.MObjectBean. The title and area name are set as
 * text, and the logo is loaded through GlideManager at a URL chosen by PicUrlPreDealUtils for the
 * screen width.
 */
package com.dorsario.police.business.home;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorsario.police.R;
import com.dorsario.police.model.HomeEntity;
import com.dorsario.police.utils.GlideManager;
import com.dorsario.police.utils.PicUrlPreDealUtils;

import java.util.List;

/**
 * The home page's news rows: title, area name and logo (hidden when the item has none).
 */
public class HomeListAdapter extends BaseQuickAdapter<HomeEntity.MObjectBean, BaseViewHolder> {

    public HomeListAdapter(int layoutResId, @Nullable List<HomeEntity.MObjectBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeEntity.MObjectBean item) {
        ImageView iv_home_item_img = helper.getView(R.id.iv_home_item_img);
        TextView tv_home_item_title = helper.getView(R.id.tv_home_item_title);
        TextView tv_home_item_addr = helper.getView(R.id.tv_home_item_addr);

        tv_home_item_title.setText(item.SD_title);
        tv_home_item_addr.setText(item.areaName);
        // A null or empty SD_logo hides the image with GONE so the text closes up. The VISIBLE
        // branch is needed because a recycled holder may have been hidden by an earlier row that
        // had no logo.
        if (TextUtils.isEmpty(item.SD_logo)) {
            iv_home_item_img.setVisibility(View.GONE);
        } else {
            iv_home_item_img.setVisibility(View.VISIBLE);
            // The small-URL conversion runs before loading, so the request uses the screen-width
            // form of SD_logo and not the raw value.
            GlideManager.glideLoader(mContext, PicUrlPreDealUtils.getSmallUrlByScreenWidth(mContext, item.SD_logo),
                    iv_home_item_img);
        }
    }

    /**
     * The rows are drawn from this list from now on.
     */
    public void setDatas(List<HomeEntity.MObjectBean> datas) {
        // Only the reference is replaced. Nothing here calls notifyDataSetChanged, so the caller
        // must refresh the adapter for the rows to change, and later edits to the caller's list
        // show up directly.
        this.mData = datas;
    }
}
