/*
 * Row holder for the news list. It caches the row's image, title and time views once, then fills
 * them from a PoliceReport on each bind. The photo is loaded asynchronously with Glide.
 */
package com.dorsario.police.news.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorsario.commonlibrary.entity.PoliceReport;
import com.dorsario.component.ptr.adapter.BaseViewHolder;
import com.dorsario.police.R;

public class NewsItemViewHolder extends BaseViewHolder<PoliceReport> {

    /**
     * Field initializers run after super(itemView) returns, so findViewById already has the row
     * view to search.
     */
    private final ImageView photoView = (ImageView) findViewById(R.id.iv_photo);
    private final TextView titleView = (TextView) findViewById(R.id.tv_news_title);
    private final TextView timeView = (TextView) findViewById(R.id.tv_time);

    public NewsItemViewHolder(final View itemView) {
        super(itemView);
    }

    @Override
    public void bind(final PoliceReport item) {
        titleView.setText(item.getDescription());
        timeView.setText(item.getSendTime());
        // The 3:2 placeholder shows while the photo loads; Glide reuses photoView, so a recycled
        // row's old image is replaced.
        Glide.with(getContext()).load(item.getPhotoUrl()).apply(RequestOptions.placeholderOf(R.drawable.place_holder_3_2)).into(photoView);
    }
}
