/*
 * Binds each HouseBean to one row of the layout given at construction, showing its name in the
 * tv_name view, while BaseQuickAdapter holds the list and recycles view holders.
 */
package com.dorsario.police.business.traffic.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorsario.police.R;
import com.dorsario.police.model.HouseBean;

import java.util.List;

/**
 * Rows of the compound list: the compound's name.
 */
public class HouseSelectAdapter extends BaseQuickAdapter<HouseBean, BaseViewHolder> {

    public HouseSelectAdapter(int layoutResId, @Nullable List<HouseBean> data) {
        super(layoutResId, data);
    }

    /**
     * The row layout must contain a TextView with id tv_name, because the view is cast to TextView
     * for every row.
     */
    @Override
    protected void convert(BaseViewHolder helper, HouseBean item) {
        ((TextView) helper.getView(R.id.tv_name)).setText(item.name);
    }
}
