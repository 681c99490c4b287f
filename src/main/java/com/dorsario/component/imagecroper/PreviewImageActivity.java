/*
 * Full-screen pager that previews a list of ImageData passed in the Intent, starting at the given
 * index. Each page is a zoomable PhotoView: Glide first downloads the file, then loads that file
 * into the view with a placeholder from DrawableCache. A progress indicator shows until the
 * download ends. Tapping a page or pressing back closes the screen with a fade-out, and onDestroy
 * clears the shared DrawableCache.
 */
package com.dorsario.component.imagecroper;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorsario.component.R;
import com.dorsario.component.base.BaseFragmentActivity;
import com.dorsario.component.imagepicker.model.ImageData;
import com.dorsario.component.indicator.CirclePageIndicator;
import com.dorsario.component.views.HackyViewPager;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class PreviewImageActivity extends BaseFragmentActivity {
    private ArrayList<ImageData> images;

    private PreviewPagerAdapter adapter;

    private HackyViewPager viewPager;
    private CirclePageIndicator indicator;
    private boolean repairEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_browseimage);

        // Missing extras default to the first page and to repair mode on.
        int index = getIntent().getIntExtra("index", 0);
        images = getIntent().getParcelableArrayListExtra("data");
        repairEnabled = getIntent().getBooleanExtra("isRepair",true);

        viewPager = (HackyViewPager) findViewById(R.id.bi_viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.cpi_indicator);

        // With a single image the dot indicator is hidden.
        if (images.size() == 1) {
            indicator.setVisibility(View.GONE);
        }

        adapter = new PreviewPagerAdapter();

        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);

        // The start page is set after the adapter is attached, so the index refers to real pages.
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit transition with the fade-out.
        overridePendingTransition(0, R.anim.narrow_fade_out);
    }

    @Override
    protected void onDestroy() {
        // Clears the process-wide cache before teardown, so placeholders for these images do not
        // outlive the screen.
        DrawableCache.getInstance().clear();
        super.onDestroy();
    }

    class PreviewPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        @Override
        public int getCount() {
            // The page count reads the list directly.
            return images.size();
        }

        public View createPage(ViewGroup container, final int position) {
            final PhotoView photoView  = new PhotoView(container.getContext());

            // With repair off, "_l" is appended to the URL. The placeholder lookup below always
            // uses the plain URL.
            final String photoUrl = repairEnabled ? images.get(position).url : images.get(position).url + "_l";

            // -1 is MATCH_PARENT, so the page fills the pager in both directions.
            container.addView(photoView, -1, -1);

            /*
                cpv的显示先于大图, 所以大图加载出来后 cpv应该隐藏起来.
             */
            showProgress();
             // The file is downloaded first so the second request loads from local disk. Each page
             // creation shows the progress once, and either callback hides it.
             Glide.with(PreviewImageActivity.this)
                    .downloadOnly()
                    .load(photoUrl)
                    .into(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, Transition<? super File> transition) {
                            // The placeholder is looked up by the plain URL and is null when
                            // absent. dontAnimate stops a cross-fade from the placeholder to the
                            // image.
                            Glide.with(PreviewImageActivity.this)
                                .load(resource)
                                .apply(new RequestOptions().placeholder(DrawableCache.getInstance().get(images.get(position).url))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .dontAnimate())
                                .into(photoView);
                            // Hidden as soon as the second request is started, not when it
                            // finishes.
                            hideProgress();
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // A failed download also hides the progress and leaves the page
                            // without an image.
                            hideProgress();
                        }
                    });

            // A tap on the image closes the preview the same way back does.
            photoView.setOnViewTapListener((view, x, y)->{
                    finish();
                    overridePendingTransition(0, R.anim.narrow_fade_out);
                });

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view itself is the key object, so it is removed directly, and
            // isViewFromObject matches by identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
