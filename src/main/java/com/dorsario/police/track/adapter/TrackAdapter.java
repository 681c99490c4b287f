/*
 * Supplies the list adapter for alarm items: the base adapter inflates track_item for each row and
 * hands it to a TrackViewHolder, which fills the row from one AlarmItem.
 */
package com.dorsario.police.track.adapter;

import android.view.View;

import com.dorsario.commonlibrary.entity.AlarmItem;
import com.dorsario.component.ptr.adapter.BaseItemAdapter;
import com.dorsario.component.ptr.adapter.BaseItemHolder;
import com.dorsario.police.R;
import com.dorsario.police.track.holder.TrackViewHolder;

public class TrackAdapter extends BaseItemAdapter<AlarmItem>{

    @Override
    protected int getLayoutId() {
        return R.layout.track_item;
    }

    @Override
    protected BaseItemHolder<AlarmItem> createViewHolder(View view) {
        return new TrackViewHolder(view);
    }
}
