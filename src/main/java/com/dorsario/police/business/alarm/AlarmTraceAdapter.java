/*
 * Binds alarm-track list entries to rows of one layout, each row showing the alarm description, an
 * acceptance state and the alarm time. The base adapter calls convert for each row it shows, and
 * getItemCount sizes the list from the data field set in the constructor.
 */
package com.dorsario.police.business.alarm;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorsario.police.R;
import com.dorsario.police.model.AlarmTrackListEntity;
import com.dorsario.police.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class AlarmTraceAdapter extends BaseQuickAdapter<AlarmTrackListEntity.MObjectBean, BaseViewHolder> {
    private List<AlarmTrackListEntity.MObjectBean> data = new ArrayList<>();

    public AlarmTraceAdapter(@Nullable List<AlarmTrackListEntity.MObjectBean> data) {
        super(R.layout.alarm_trace_item_layout, data);
        // A null argument falls back to the base adapter's own list, so the data field is never
        // null and getItemCount can call size() on it.
        this.data = data == null ? getData() : data;
    }

    @Override
    protected void convert(BaseViewHolder helper, AlarmTrackListEntity.MObjectBean item) {

        TextView describe = helper.getView(R.id.tv_alarm_trace_describe);
        TextView acceptState = helper.getView(R.id.tv_alarm_trace_accept_state);
        TextView time = helper.getView(R.id.tv_alarm_trace_time);

        String alarm_date = item.alarm_date;
        String alarm_description = item.alarm_description;
        int status = item.status;

        // Status 0, 1 and 2 map to not yet accepted (grey), accepting (red) and accepted (blue);
        // any other value leaves the label's text and color as they were before.
        if(status == 0){
            acceptState.setText("暂未受理");
            acceptState.setTextColor(mContext.getResources().getColor(R.color.color_808080));
        }else if(status == 1){
            acceptState.setText("受理中...");
            acceptState.setTextColor(mContext.getResources().getColor(R.color.color_F94B31));
        }else if(status == 2){
            acceptState.setText("受理完成");
            acceptState.setTextColor(mContext.getResources().getColor(R.color.color_4497F7));
        }
        describe.setText(alarm_description);
        // The raw alarm_date string is passed with the pattern yyyy-MM-dd HH:mm, so the shown time
        // goes down to the minute.
        String dateformatTime = DateUtils.getDateformatTime(alarm_date, "yyyy-MM-dd HH:mm");
        time.setText(dateformatTime);

    }

    @Override
    public int getItemCount() {
        // The count is read from the list passed to the constructor, or from the adapter's own
        // list when none was passed.
        return data.size();
    }
}
