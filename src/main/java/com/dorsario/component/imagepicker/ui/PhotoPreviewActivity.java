/*
 * Pages through the preview list held by the shared ImagePicker, one zoomable image per page,
 * starting at the position passed in the extras. A checkbox in the bottom bar mirrors the current
 * page's checked state and selects or deselects that image in the same ImagePicker, and the done
 * button shows the selection count. Tapping an image slides the title and bottom bars out or back
 * in. The screen ends with RESULT_OK from the done button or RESULT_CANCELED from back or an empty
 * list, and the picker screen acts on that code.
 */
package com.dorsario.component.imagepicker.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorsario.component.R;
import com.dorsario.component.base.BaseActivity;
import com.dorsario.component.base.BackPressHandler;
import com.dorsario.component.imagepicker.core.ImagePicker;
import com.dorsario.component.imagepicker.model.ImageEntry;
import com.dorsario.component.views.AppTitleBar;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
  View.OnClickListener, Animation.AnimationListener, CompoundButton.OnCheckedChangeListener, BackPressHandler,
  PhotoViewAttacher.OnViewTapListener {

  private LayoutInflater inflater;
  private ViewPager viewPager;
  /**
   * True while the title and bottom bars are hidden by a tap.
   */
  private boolean barsHidden;
  private List<ImageEntry> images;
  private View bottomBar;
  private CheckBox selectCheckBox;
  private AppTitleBar titleBar;
  /**
   * Index into images of the page being shown; also the tag used to find that page's view.
   */
  private int currentPosition;
  private Animation hideTopAnimation;
  private Animation showTopAnimation;
  private Animation showBottomAnimation;
  private Animation hideBottomAnimation;
  private Button doneButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_photopreview);
    titleBar = (AppTitleBar) findViewById(R.id.titlebar);
    titleBar.setBackPressHandler(this);
    doneButton = PhotoPickerActivity.createDoneButton(titleBar, this);
    // Enabled from the start here, unlike on the picker screen, since onClick handles an empty
    // selection.
    doneButton.setEnabled(true);
    viewPager = (ViewPager) findViewById(R.id.vp_base_app);
    bottomBar = findViewById(R.id.fl_bottom);
    selectCheckBox = (CheckBox) bottomBar.findViewById(R.id.cb_photo);

    doneButton.setOnClickListener(this);
    viewPager.setOnPageChangeListener(this);
    selectCheckBox.setOnCheckedChangeListener(this);

    inflater = LayoutInflater.from(this);

    hideTopAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_slide_top_out);
    showTopAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_slide_top_in);
    showBottomAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_slide_bottom_in);
    hideBottomAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_slide_bottom_out);
    setupAnimation(hideTopAnimation);
    setupAnimation(showTopAnimation);
    setupAnimation(showBottomAnimation);
    setupAnimation(hideBottomAnimation);

    loadImages(getIntent().getExtras());
  }

  private void setupAnimation(Animation animation) {
    animation.setInterpolator(new LinearInterpolator());
    animation.setFillAfter(true);
    animation.setAnimationListener(this);
  }

  protected void loadImages(Bundle bundle) {
    // Without extras nothing is loaded and the pager stays empty.
    if(bundle != null) {
      images = ImagePicker.getInstance(this).getPreviewList();
      if (images != null && !images.isEmpty()) {
        currentPosition = bundle.getInt("position", 0);
        updateTitle();
        setupPager();
      } else {
        // An empty or missing preview list closes the screen as cancelled.
        finishWithResult(Activity.RESULT_CANCELED);
      }
    }
  }

  protected void setupPager() {
    viewPager.setAdapter(pagerAdapter);
    viewPager.setCurrentItem(currentPosition);

    // The listener is detached while the box is set from the model, so onCheckedChanged does not
    // select or deselect on its own.
    selectCheckBox.setOnCheckedChangeListener(null);
    selectCheckBox.setChecked(images.get(currentPosition).isChecked());
    selectCheckBox.setOnCheckedChangeListener(this);

    // With nothing selected the button keeps its plain OK label.
    if(!ImagePicker.getInstance(this).getSelected().isEmpty()) {
      doneButton.setText(String.format("%s(%d/%d)", getString(R.string.ok),
          ImagePicker.getInstance(this).getSelected().size(), ImagePicker.getInstance(this).getMaxCount()));
    }
  }

  @Override
  public void onClick(View view) {
    // With nothing selected, checking the box runs onCheckedChanged, which selects the image on
    // screen, so done returns it rather than an empty result; if select refuses it, the box is
    // unchecked again.
    if(ImagePicker.getInstance(this).getSelected().isEmpty()) {
      selectCheckBox.setChecked(true);
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          finishWithResult(Activity.RESULT_OK);
        }
      });
    } else {
      finishWithResult(Activity.RESULT_OK);
    }
  }

  private PagerAdapter pagerAdapter = new PagerAdapter() {

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      return instantiatePage(container, position);
    }

    @Override
    public int getCount() {
      return images == null ? 0 : images.size();
    }

    public View instantiatePage(ViewGroup container, int position) {
      RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.img_browser_item_layout, null);
      // The position tag lets resetPhotoZoom find this page again.
      view.setTag(String.valueOf(position));
      PhotoView photo = (PhotoView) view.findViewById(R.id.pic_photo);
      photo.setOnViewTapListener(PhotoPreviewActivity.this);
      Glide.with(container.getContext())
        .load("file://" + images.get(position).getPath())
        .apply(RequestOptions.noAnimation())
        .into(photo);
      // -1 is MATCH_PARENT, so each page fills the pager.
      container.addView(view, -1, -1);
      return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }
  };

  @Override
  public void onPageScrollStateChanged(int state) {}

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

  @Override
  public void onPageSelected(int position) {
    // The zoom is reset on the page being left, before currentPosition moves to the new one.
    resetPhotoZoom(currentPosition);
    currentPosition = position;
    selectCheckBox.setOnCheckedChangeListener(null);
    selectCheckBox.setChecked(images.get(currentPosition).isChecked());
    selectCheckBox.setOnCheckedChangeListener(this);
    updateTitle();
  }

  protected void updateTitle() {
    // Shows a one-based counter, e.g. index 0 of 5 images reads 1/5.
    titleBar.setTitle((currentPosition+1) + "/" + images.size());
  }

  @Override
  public void onViewTap(View view, float v, float v1) {
    if (!barsHidden) {
      titleBar.startAnimation(hideTopAnimation);
      bottomBar.startAnimation(hideBottomAnimation);
      // Visibility changes right after the animation starts; onAnimationEnd clears the
      // filled-after animation so the view's visibility takes over.
      titleBar.setVisibility(View.INVISIBLE);
      bottomBar.setVisibility(View.INVISIBLE);
      barsHidden = true;
    } else {
      titleBar.startAnimation(showTopAnimation);
      bottomBar.startAnimation(showBottomAnimation);
      titleBar.setVisibility(View.VISIBLE);
      bottomBar.setVisibility(View.VISIBLE);
      barsHidden = false;
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
    ImageEntry jImageEntry = images.get(currentPosition);
    if (checked) {
      // When select refuses the entry the box is unchecked again, which re-enters this method on
      // the unchecked branch.
      if (!ImagePicker.getInstance(this).select(jImageEntry)) {
        compoundButton.setChecked(false);
        return;
      }
      // The entry's own flag is kept in step with the shared selection, since the picker grid and
      // this checkbox both read it.
      jImageEntry.setChecked(true);
    } else {
      ImagePicker.getInstance(this).getSelected().remove(jImageEntry);
      jImageEntry.setChecked(false);
    }

    if(ImagePicker.getInstance(this).getSelected().isEmpty()) {
      doneButton.setText(R.string.ok);
    } else {
      doneButton.setText(String.format("%s(%d/%d)", getString(R.string.ok),
          ImagePicker.getInstance(this).getSelected().size(), ImagePicker.getInstance(this).getMaxCount()));
    }
  }

  private void resetPhotoZoom(int currentPosition) {
    if (pagerAdapter != null) {
      // Finds the page through the tag set in instantiatePage; a page the pager has already
      // destroyed is not found and is skipped.
      View view = viewPager.findViewWithTag(String.valueOf(currentPosition));
      if (view != null) {
        PhotoView photo = (PhotoView) view.findViewById(R.id.pic_photo);
        if (photo != null) {
          photo.setScale(1f, true);
        }
      }
    }
  }

  private void finishWithResult(int result) {
    // Calls super.finish directly, ending with the given code and no data; the picker reads the
    // selection from ImagePicker.
    setResult(result);
    super.finish();
  }

  @Override
  public boolean handleBackPress() {
    finishWithResult(Activity.RESULT_CANCELED);
    return false;
  }

  @Override
  public void onAnimationStart(Animation animation) {}

  @Override
  public void onAnimationEnd(Animation animation) {
    // Top animations belong to the title bar; any other finished animation is one of the bottom
    // bar's.
    if(animation == hideTopAnimation || animation == showTopAnimation) {
      titleBar.clearAnimation();
    } else {
      bottomBar.clearAnimation();
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {}
}
