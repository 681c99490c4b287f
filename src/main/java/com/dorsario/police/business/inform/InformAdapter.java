/*
 * Binds report list entries to rows of `inform_item_layout`, showing each entry's `JBBT` text and
 * its `updateTime` formatted by `DateUtils` as "yyyy-MM-dd HH:mm".
 */
package com.dorsario.police.business.inform;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorsario.police.R;
import com.dorsario.police.model.InformListEntity;
import com.dorsario.police.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class InformAdapter extends BaseQuickAdapter<InformListEntity.MObjectBean, BaseViewHolder> {
    /**
     * Replaced in the constructor by the list passed in, which is the same list handed to the base
     * adapter.
     */
    private List<InformListEntity.MObjectBean> data = new ArrayList<>();
    public InformAdapter(@Nullable List<InformListEntity.MObjectBean> data) {
        super(R.layout.inform_item_layout, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, InformListEntity.MObjectBean itemObj) {
        TextView time = helper.getView(R.id.tv_inform_item_time);
        TextView describe = helper.getView(R.id.tv_inform_item_describe);

        String jbbt = itemObj.JBBT;
        describe.setText(jbbt);
        String dateformatTime = DateUtils.getDateformatTime(itemObj.updateTime, "yyyy-MM-dd HH:mm");
        time.setText(dateformatTime);
    }

    @Override
    public int getItemCount() {
        // The row count comes from the list given to the constructor. Entries the caller adds to
        // that list show up on the next notify.
        return data.size();
    }
}
