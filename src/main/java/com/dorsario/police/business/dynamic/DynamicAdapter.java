/*
 * Fills each news row with its logo image, title and area name. When an entry has no logo, the
 * image is hidden and the title is centred vertically; otherwise the title sits at the top beside
 * the image.
 */
package com.dorsario.police.business.dynamic;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorsario.police.R;
import com.dorsario.police.model.DynamicAreaNewsEntity;
import com.dorsario.police.utils.GlideManager;
import com.dorsario.police.utils.PicUrlPreDealUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DynamicAdapter extends BaseQuickAdapter<DynamicAreaNewsEntity.MObjectBean, BaseViewHolder> {

    private List<DynamicAreaNewsEntity.MObjectBean> datas = new ArrayList<>();

    public DynamicAdapter(@Nullable List<DynamicAreaNewsEntity.MObjectBean> data) {
        super(R.layout.dynamic_item_layout, data);
        this.datas = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicAreaNewsEntity.MObjectBean item) {
        ImageView iv_dynamic_item_img = helper.getView(R.id.iv_dynamic_item_img);
        TextView tv_dynamic_item_title = helper.getView(R.id.tv_dynamic_item_title);
        TextView tv_dynamic_item_addr = helper.getView(R.id.tv_dynamic_item_addr);


        String ca_logo = item.SD_logo;
        String areaName = item.areaName;
        // The title text comes from SD_title, whatever the variable is called.
        String ca_thumbnails = item.SD_title;

        tv_dynamic_item_title.setText(ca_thumbnails);
        tv_dynamic_item_addr.setText(areaName);

        // A null or empty logo collapses the image with GONE so the title takes its space. The
        // title gravity switches between centred and top to match.
        if (TextUtils.isEmpty(ca_logo)) {
            iv_dynamic_item_img.setVisibility(View.GONE);
            tv_dynamic_item_title.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            iv_dynamic_item_img.setVisibility(View.VISIBLE);
            tv_dynamic_item_title.setGravity(Gravity.TOP);
        }


        // The logo URL passes through PicUrlPreDealUtils.getSmallUrlByScreenWidth before loading,
        // and this runs even when the image was hidden above.
        GlideManager.glideLoader(mContext, PicUrlPreDealUtils.getSmallUrlByScreenWidth(mContext, ca_logo)
                , iv_dynamic_item_img);

    }

    public void Refresh(List<DynamicAreaNewsEntity.MObjectBean> data) {
        this.datas = data;
        notifyDataSetChanged();
    }

    @Override
    public void addData(@NonNull Collection<? extends DynamicAreaNewsEntity.MObjectBean> newData) {
        super.addData(newData);
    }

}
