/*
 * Binds ComingActivity's rows and registers two row types: type 1 shows a header title, and type 2
 * shows a round logo with the entry name. The activity swaps in its list through setDatas and then
 * asks for a full rebind.
 */
package com.dorsario.police.business.coming;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorsario.police.R;
import com.dorsario.police.base.BaseHeaderAdapter;
import com.dorsario.police.model.ComingEntity;
import com.dorsario.police.model.PinnedHeaderEntity;
import com.dorsario.police.utils.GlideManager;
import com.dorsario.police.utils.PicUrlPreDealUtils;

import java.util.List;

public class ComingAdapter extends BaseHeaderAdapter<PinnedHeaderEntity<ComingEntity.MObjectBean>> {
    public ComingAdapter(List<PinnedHeaderEntity<ComingEntity.MObjectBean>> data) {
        super(data);
    }

    @Override
    protected void addItemTypes() {
        addItemType(1, R.layout.item_coming_header);
        addItemType(2, R.layout.item_coming);
    }
    @Override
    protected void convert(BaseViewHolder helper, PinnedHeaderEntity<ComingEntity.MObjectBean> item) {
        // Dispatches on the registered row type, so each branch only looks up views that exist in
        // that type's layout.
        switch (helper.getItemViewType()) {
            case 2: {
                ImageView iv_icon = helper.getView(R.id.iv_icon);
                TextView tv_name = helper.getView(R.id.tv_name);

                if(item!=null){
                    ComingEntity.MObjectBean bean = item.getData();
                    if(bean!=null){
                        // The logo URL is first sized for the screen width, and the same round
                        // default image is passed for both drawable arguments.
                        GlideManager.glideCircleLoader(mContext, PicUrlPreDealUtils.getSmallUrlByScreenWidth(mContext,bean.logo_url), R.drawable.default_img_cirle_bg, R.drawable.default_img_cirle_bg, iv_icon);
                        tv_name.setText(bean.title);
                    }
                }
            }
            break;
            case 1: {
                TextView tv_header = helper.getView(R.id.tv_header);
                View top_divider=helper.getView(R.id.top_divider);
                if(item!=null){
                    tv_header.setText(item.getPinnedHeaderName());
                }
                // Hides the top divider for a header at the very first position, so the list does
                // not start with a line.
                if (helper.getLayoutPosition() == 0) {
                    top_divider.setVisibility(View.GONE);
                } else {
                    top_divider.setVisibility(View.VISIBLE);
                }
            }
            break;
        }
    }

    /**
     * Replaces the list reference directly, so callers must call notifyDataSetChanged afterwards,
     * as ComingActivity does.
     */
    public void setDatas(List<PinnedHeaderEntity<ComingEntity.MObjectBean>> datas) {
        this.mData=datas;
    }
}
