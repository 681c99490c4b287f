/*
 * Binds one alarm item to a track row: the constructor looks up the content, time and status text
 * views once, and bind copies the item's description, creation time, status text and status colour
 * into them.
 */
package com.dorsario.police.track.holder;

import android.view.View;
import android.widget.TextView;

import com.dorsario.commonlibrary.entity.AlarmItem;
import com.dorsario.component.ptr.adapter.BaseItemHolder;
import com.dorsario.police.R;

public class TrackViewHolder extends BaseItemHolder<AlarmItem> {

    private final TextView contentText, timeText, statusText;

    public TrackViewHolder(View itemView) {
        super(itemView);

        contentText = (TextView) findView(R.id.tv_content);
        timeText = (TextView) findView(R.id.tv_time);
        statusText = (TextView) findView(R.id.tv_status);
    }

    @Override
    public void bind(AlarmItem data) {
        contentText.setText(data.getDescribe());
        timeText.setText(data.getCreateTime());
        statusText.setText(data.getStatus());
        // The colour is set on every bind, so a recycled row never keeps the tint of the item it
        // showed before.
        statusText.setTextColor(data.getStatusColor());
    }
}
