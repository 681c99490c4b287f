/*
 * Screen showing one alarm's details: status, message, reporter contact, location and up to three
 * media thumbnails. start() passes an AlarmItem under "alarm_item". On view creation, bindViews
 * caches all views, then loadDetails requests AlarmDetails by alarm and ld ids. showDetails fills
 * the views and wires thumbnail taps to openMedia, which launches an image or video previewer
 * depending on the media type.
 */
package com.dorsario.police.track;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorsario.commonlibrary.entity.AlarmDetails;
import com.dorsario.commonlibrary.entity.AlarmItem;
import com.dorsario.commonlibrary.network.RetrofitClient;
import com.dorsario.commonlibrary.network.api.AlarmService;
import com.dorsario.component.base.BaseFragment;
import com.dorsario.component.base.TitleBarFragmentActivity;
import com.dorsario.component.imagecroper.PreviewImageActivity;
import com.dorsario.component.imagecroper.PreviewVideoActivity;
import com.dorsario.component.imagepicker.model.ImageData;
import com.dorsario.police.R;

import java.util.ArrayList;
import java.util.List;

public class TrackDetailsFragment extends BaseFragment {

    private TextView statusView, messageView, timeView, contentView,
            nameView, phoneView, locationView, policeTimeView;
    private LinearLayout mediaContainer;
    private ImageView imageA, imageB, imageC, playA, playB, playC;
    /**
     * Three fixed slots, each pairing a thumbnail with its play overlay, filled in order by
     * showDetails.
     */
    private List<Pair<ImageView, ImageView>> mediaPairs;

    public static void start(Context context, AlarmItem item) {
        final Bundle params = new Bundle();
        // The key "alarm_item" must match the one loadDetails reads back from getArguments.
        params.putParcelable("alarm_item", item);
        context.startActivity(TitleBarFragmentActivity.createTitleIntent(context,
                "报警详情", params, TrackDetailsFragment.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_track_details;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before the request starts, because showDetails writes into them when
        // the response arrives.
        bindViews();
        loadDetails();
    }

    private void bindViews() {
        statusView = (TextView) findView(R.id.tv_feed_status);
        messageView = (TextView) findView(R.id.tv_feed_message);
        timeView = (TextView) findView(R.id.tv_feed_time);

        contentView = (TextView) findView(R.id.tv_content);
        mediaContainer = (LinearLayout) findView(R.id.fll_img_container);
        imageA = (ImageView) findView(R.id.iv_img_a);
        imageB = (ImageView) findView(R.id.iv_img_b);
        imageC = (ImageView) findView(R.id.iv_img_c);
        playA = (ImageView) findView(R.id.iv_play_a);
        playB = (ImageView) findView(R.id.iv_play_b);
        playC = (ImageView) findView(R.id.iv_play_c);

        nameView = (TextView) findView(R.id.tv_name);
        phoneView = (TextView) findView(R.id.tv_phone);
        locationView = (TextView) findView(R.id.tv_location);
        policeTimeView = (TextView) findView(R.id.tv_police_time);
        mediaPairs = new ArrayList<>();
        mediaPairs.add(new Pair<>(imageA, playA));
        mediaPairs.add(new Pair<>(imageB, playB));
        mediaPairs.add(new Pair<>(imageC, playC));
    }

    private void loadDetails() {
        // The waiting indicator is hidden only in showDetails, so it stays up if the item is
        // missing and no request is made.
        showWaiting();
        AlarmItem item = getArguments().getParcelable("alarm_item");
        if (item != null) {
            subscribeWithError(RetrofitClient.getInstance()
                    .createService(AlarmService.class)
                    .getAlarmDetails(item.getAlarmId(), item.getLdId()),
                    this::showDetails,
                    this::onError);
        }
    }

    private void showDetails(AlarmDetails item) {
        hideLoading();
        statusView.setText(item.getStatus());
        statusView.setTextColor(item.getStatusColor());
        messageView.setText(item.getMessage());
        timeView.setText(item.getCreateTime());

        contentView.setText(item.getDescribe());
        nameView.setText(item.getName());
        phoneView.setText(item.getPhone());
        locationView.setText(item.getLocation());
        policeTimeView.setText(item.getCreateTime());

        List<AlarmDetails.AlarmMedia> alarmMedias = item.getAlarmMedias();
        // With an empty list the container's visibility is left as the layout sets it.
        if (alarmMedias.size() > 0) {
            mediaContainer.setVisibility(View.VISIBLE);
            // Only as many slots as both lists allow are filled, e.g. 5 media fill all 3 slots and
            // 1 media fills only slot A; unused slots keep their layout visibility.
            for (int i = 0; i < Math.min(alarmMedias.size(), mediaPairs.size()); i++) {
                Pair<ImageView, ImageView> pair = mediaPairs.get(i);
                ImageView imageView = pair.first;
                // Assumes each thumbnail sits directly inside a FrameLayout, which is made visible
                // to reveal the slot.
                FrameLayout fl = (FrameLayout) imageView.getParent();
                fl.setVisibility(View.VISIBLE);
                AlarmDetails.AlarmMedia media = alarmMedias.get(i);
                // type 3: video, shown with a play overlay
                if (media.getType() == 3) {
                    ImageView play = pair.second;
                    play.setVisibility(View.VISIBLE);
                }
                // The square placeholder is used both while loading and if the load fails.
                Glide.with(getContext()).load(media.getDisplayImage())
                        .apply(RequestOptions.placeholderOf(R.drawable.place_holder_1_1)
                        .error(R.drawable.place_holder_1_1))
                        .into(imageView);
                // Each listener captures its own media, so a tap opens the media of that slot.
                imageView.setOnClickListener(v -> {
                    openMedia(media);
                });
            }
        }
    }

    private void openMedia(AlarmDetails.AlarmMedia media) {
        // type 1: image, type 3: video
        if (media.getType() == 1) {
            Intent intent = new Intent(getContext(), PreviewImageActivity.class);
            ArrayList<ImageData> datas = new ArrayList<>();
            datas.add(new ImageData().setUrl(media.getSrcUrl()));
            intent.putExtra("index", 0);
            intent.putExtra("data", datas);
            intent.putExtra("isRepair", true);
            startActivity(intent);
            // The enlarge fade-in transition must be set right after startActivity to apply to
            // this launch.
            getActivity().overridePendingTransition(R.anim.enlarge_fade_in, 0);
        } else if (media.getType() == 3) {
            PreviewVideoActivity.MediaItem item = new PreviewVideoActivity.MediaItem();
            item.setLocalUrl(media.getSrcUrl());
            PreviewVideoActivity.start(getContext(), item);
        }
    }
}
