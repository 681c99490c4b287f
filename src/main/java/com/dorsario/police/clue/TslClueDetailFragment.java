/*
 * Shows the full record of one clue in a titled host activity. start puts the passed TslClueBean
 * into the arguments under "Extra_Key". onViewCreated binds the views and then reads that bean
 * back, and a non-null bean triggers a ClueService request keyed by its QueryId and ClueId. The
 * answer fills the text fields and up to three media slots, each slot pairing a thumbnail with a
 * play overlay. Tapping a thumbnail opens an image or video previewer depending on the media type.
 */
package com.dorsario.police.clue;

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
import com.dorsario.commonlibrary.entity.TslClueBean;
import com.dorsario.commonlibrary.entity.TslClueDetailBean;
import com.dorsario.commonlibrary.network.RetrofitClient;
import com.dorsario.commonlibrary.network.api.ClueService;
import com.dorsario.component.base.BaseFragment;
import com.dorsario.component.base.TitleBarFragmentActivity;
import com.dorsario.component.imagecroper.PreviewImageActivity;
import com.dorsario.component.imagecroper.PreviewVideoActivity;
import com.dorsario.component.imagepicker.model.ImageData;
import com.dorsario.police.R;

import java.util.ArrayList;
import java.util.List;

public class TslClueDetailFragment extends BaseFragment {
    private TextView statusText;
    private TextView messageText;
    private TextView timeText;
    private TextView contentText;
    private LinearLayout imageContainer;
    private ImageView imageA;
    private ImageView imageB;
    private ImageView imageC;
    private ImageView playA;
    private ImageView playB;
    private ImageView playC;
    private TextView nameText;
    private TextView phoneText;
    private TextView locationText;
    private TextView policeTimeText;
    private TextView clueNumberText;

    /**
     * Slots in display order, each a thumbnail with its play icon. Media item i goes to slot i, so
     * at most three items are shown and any beyond that are skipped by the Math.min bound in
     * showClueDetail.
     */
    private List<Pair<ImageView, ImageView>> mediaPairs;
    private TslClueBean clueBean;

    /**
     * readArguments reads the bean back under the same "Extra_Key" key, so the two keys must
     * change together.
     */
    public static void start(Context context, TslClueBean clueBean) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("Extra_Key", clueBean);
        context.startActivity(TitleBarFragmentActivity.createTitleIntent(context, context.getString(R.string.tsl_clue_detail_title), arguments, TslClueDetailFragment.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tsl_fragment_clue_details;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // bindViews must run before readArguments, because the request result writes into the
        // views and mediaPairs that bindViews sets up.
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        readArguments();
    }

    private void bindViews() {
        statusText = findView(R.id.tv_feed_status);
        messageText = findView(R.id.tv_feed_message);
        timeText = findView(R.id.tv_feed_time);
        contentText = findView(R.id.tv_content);
        imageContainer = findView(R.id.fll_img_container);
        imageA = findView(R.id.iv_img_a);
        imageB = findView(R.id.iv_img_b);
        imageC = findView(R.id.iv_img_c);
        playA = findView(R.id.iv_play_a);
        playB = findView(R.id.iv_play_b);
        playC = findView(R.id.iv_play_c);
        nameText = findView(R.id.tv_name);
        phoneText = findView(R.id.tv_phone);
        locationText = findView(R.id.tv_location);
        policeTimeText = findView(R.id.tv_police_time);
        clueNumberText = findView(R.id.tv_clue_number);

        mediaPairs = new ArrayList<>();
        mediaPairs.add(new Pair<>(imageA, playA));
        mediaPairs.add(new Pair<>(imageB, playB));
        mediaPairs.add(new Pair<>(imageC, playC));
    }

    private void readArguments() {
        // start always supplies a bundle. A null clue makes no request and leaves the screen as
        // the layout draws it.
        clueBean = getArguments().getParcelable("Extra_Key");
        if (clueBean != null) {
            loadClue(clueBean);
        }
    }

    private void loadClue(TslClueBean bean) {
        // On success this indicator is hidden at the top of showClueDetail. Failures go to onError
        // instead.
        showLoading(getString(R.string.common_waiting));
        subscribeWithError(RetrofitClient.getInstance()
                        .createService(ClueService.class)
                        .getClueInfo(bean.QueryId, bean.ClueId),
                bean1 -> showClueDetail(bean1), this::onError);

    }

    private void showClueDetail(TslClueDetailBean bean) {
        hideLoading();
        statusText.setText(bean.getStatus());
        statusText.setTextColor(bean.getStatusColor());
        messageText.setText(bean.getMessage());
        timeText.setText(bean.getCreateTime());
        contentText.setText(bean.getDescribe());
        nameText.setText(bean.getName());
        phoneText.setText(bean.getPhone());
        locationText.setText(bean.getLocation());
        // The police time row shows the same create time as timeText.
        policeTimeText.setText(bean.getCreateTime());
        clueNumberText.setText(bean.getQueryId());

        List<TslClueDetailBean.ClueMedia> photoUrls = bean.getPhotoUrls();
        // An empty list leaves the container and every slot as the layout defines them. Only slots
        // that receive media are made visible.
        if (photoUrls.size() > 0) {
            imageContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < Math.min(photoUrls.size(), mediaPairs.size()); i++) {
                Pair<ImageView, ImageView> pair = mediaPairs.get(i);
                ImageView imageView = pair.first;
                // The cast requires each thumbnail's direct parent to be a FrameLayout. The frame,
                // not the image, is what gets shown.
                FrameLayout parent = (FrameLayout) imageView.getParent();
                parent.setVisibility(View.VISIBLE);

                TslClueDetailBean.ClueMedia clueMedia = photoUrls.get(i);
                // type 3 is a video: show the play icon over the thumbnail
                if (clueMedia.getType() == 3) {
                    pair.second.setVisibility(View.VISIBLE);
                }

                // The same placeholder is used while loading and when the load fails.
                Glide.with(getContext()).load(clueMedia.getDisplayImage()).apply(RequestOptions.placeholderOf(R.drawable.place_holder_1_1)
                        .error(R.drawable.place_holder_1_1))
                        .into(imageView);

                // The lambda captures this iteration's clueMedia, so each thumbnail previews its
                // own item rather than the last one.
                imageView.setOnClickListener(view ->previewMedia(clueMedia));
            }
        }
    }

    /**
     * Type 1 opens the image previewer with a one-item list starting at index 0. Type 3 passes the
     * source URL to the video previewer. Any other type does nothing when tapped.
     */
    private void previewMedia(TslClueDetailBean.ClueMedia media) {
        if (media.getType() == 1) {
            Intent intent = new Intent(getContext(), PreviewImageActivity.class);
            ArrayList<ImageData> imageDatas = new ArrayList<ImageData>();
            imageDatas.add(new ImageData().setUrl(media.getSrcUrl()));
            intent.putExtra("index", 0);
            intent.putExtra("data", imageDatas);
            intent.putExtra("isRepair", true);
            startActivity(intent);
            // Applies the enlarge animation to the activity started just above, with no exit
            // animation for this screen.
            getActivity().overridePendingTransition(R.anim.enlarge_fade_in, 0);
        } else if (media.getType() == 3) {
            PreviewVideoActivity.MediaItem mediaItem = new PreviewVideoActivity.MediaItem();
            mediaItem.setLocalUrl(media.getSrcUrl());
            PreviewVideoActivity.start(getContext(), mediaItem);
        }

    }
}
