/*
 * Fills each row from one HouseAlarmDetailEntity.MObjectBean: the name as given, the count
 * followed by "起", and the sum turned into text.
 */
package com.dorsario.police.business.property.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorsario.police.R;
import com.dorsario.police.model.HouseAlarmDetailEntity;

import java.util.List;

/**
 * Rows of one bulletin: the kind of alarm, how many there were and their sum.
 */
public class HouseAlarmDetailAdapter extends BaseQuickAdapter<HouseAlarmDetailEntity.MObjectBean, BaseViewHolder> {

    public HouseAlarmDetailAdapter(int layoutResId, @Nullable List<HouseAlarmDetailEntity.MObjectBean> data) {
        super(layoutResId, data);
    }

    /**
     * count is joined to "起" by concatenation, so 3 shows as "3起"; sum goes through String.valueOf
     * and is shown without a suffix.
     */
    @Override
    protected void convert(BaseViewHolder helper, HouseAlarmDetailEntity.MObjectBean item) {
        ((TextView) helper.getView(R.id.tv_name)).setText(item.name);
        ((TextView) helper.getView(R.id.tv_count)).setText(item.count + "起");
        ((TextView) helper.getView(R.id.tv_sum)).setText(String.valueOf(item.sum));
    }

    /**
     * Only the list reference is swapped; the caller must notify the adapter for the rows to
     * redraw.
     */
    public void setDatas(List<HouseAlarmDetailEntity.MObjectBean> datas) {
        this.mData = datas;
    }
}
