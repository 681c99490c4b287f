/*
 * Shows each LocationEntity.MObjectBean as a row holding only its areaName in tv_name. The list
 * and the row layout come from the caller through the constructor.
 */
package com.dorsario.police.business.home.location.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorsario.police.R;
import com.dorsario.police.model.LocationEntity;

import java.util.List;

/**
 * One row per district: its name.
 */
public class SelectLocationAdapter extends BaseQuickAdapter<LocationEntity.MObjectBean, BaseViewHolder> {

    public SelectLocationAdapter(int layoutResId, @Nullable List<LocationEntity.MObjectBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationEntity.MObjectBean item) {
        // The explicit type argument makes getView return a TextView, so no cast is needed.
        helper.<android.widget.TextView>getView(R.id.tv_name).setText(item.areaName);
    }
}
