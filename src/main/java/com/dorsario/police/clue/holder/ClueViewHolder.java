/*
 * Shows one clue in a list row: the constructor looks up the four text views once, and bind copies
 * the bean's description, creation time, query id and status onto them each time a row is bound.
 */
package com.dorsario.police.clue.holder;

import android.view.View;
import android.widget.TextView;

import com.dorsario.commonlibrary.entity.TslClueBean;
import com.dorsario.component.ptr.adapter.BaseViewHolder;
import com.dorsario.police.R;

public class ClueViewHolder extends BaseViewHolder<TslClueBean> {

    private final TextView contentView;
    private final TextView timeView;
    private final TextView serialView;
    private final TextView statusView;

    public ClueViewHolder(View itemView) {
        super(itemView);
        contentView = (TextView) findView(R.id.tv_content);
        timeView = (TextView) findView(R.id.tv_time);
        serialView = (TextView) findView(R.id.tv_serial);
        statusView = (TextView) findView(R.id.tv_status);
    }

    @Override
    public void bind(TslClueBean data) {
        contentView.setText(data.Describe);
        timeView.setText(data.CreateTime);
        serialView.setText(data.QueryId);
        // Text and colour both come from the bean, so the colour matches the status shown.
        statusView.setText(data.getStatus());
        statusView.setTextColor(data.getStatusColor());
    }
}
