/*
 * Fills each bulletin row from one PropertySafetyEntity.MObjectBean: the garden name, the company,
 * and the sum followed by "起".
 */
package com.dorsario.police.business.property.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorsario.police.R;
import com.dorsario.police.model.PropertySafetyEntity;

import java.util.List;

/**
 * Bulletin rows of one month: the compound, its property company and the number of alarms.
 */
public class PropertySafetyAdapter extends BaseQuickAdapter<PropertySafetyEntity.MObjectBean, BaseViewHolder> {

    public PropertySafetyAdapter(int layoutResId, @Nullable List<PropertySafetyEntity.MObjectBean> data) {
        super(layoutResId, data);
    }

    /**
     * sum is concatenated with "起", so 5 shows as "5起", while garden_name and company are set
     * unchanged.
     */
    @Override
    protected void convert(BaseViewHolder helper, PropertySafetyEntity.MObjectBean item) {
        ((TextView) helper.getView(R.id.tv_garden_name)).setText(item.garden_name);
        ((TextView) helper.getView(R.id.tv_company)).setText(item.company);
        ((TextView) helper.getView(R.id.tv_sum)).setText(item.sum + "起");
    }

    /**
     * Replaces the list reference without notifying the adapter, so the caller must trigger the
     * redraw, and later edits to that list show up in the rows.
     */
    public void setDatas(List<PropertySafetyEntity.MObjectBean> datas) {
        this.mData = datas;
    }
}
