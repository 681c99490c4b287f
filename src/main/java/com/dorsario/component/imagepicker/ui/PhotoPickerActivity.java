/*
 * Runs the multi-photo picker screen. Albums load through the shared ImagePicker, which calls back
 * onAlbumsLoaded to fill an album list and a photo grid, and choosing an album swaps the grid's
 * items. Checking photos goes through ImagePicker.select and the selection held there, and
 * updateButtons mirrors its size on the done and preview buttons. Preview and camera screens are
 * started for a result, and onActivityResult either finishes with the selection or refreshes the
 * grid. finishWithResult returns the selected photos under "photos", or a cancel when none are
 * chosen, and subclasses adjust title and button visibility through the protected hooks.
 */
package com.dorsario.component.imagepicker.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsario.component.R;
import com.dorsario.component.base.BaseActivity;
import com.dorsario.component.base.BackPressHandler;
import com.dorsario.component.base.CommonFragmentActivity;
import com.dorsario.component.imagepicker.core.GridSizing;
import com.dorsario.component.imagepicker.core.ImagePicker;
import com.dorsario.component.imagepicker.core.PickerListener;
import com.dorsario.component.imagepicker.model.AlbumEntry;
import com.dorsario.component.imagepicker.model.ImageEntry;
import com.dorsario.component.imagepicker.model.PickerOptions;
import com.dorsario.component.views.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickerActivity extends BaseActivity
  implements View.OnClickListener, AdapterView.OnItemClickListener, BackPressHandler,
  PickerListener, PhotoItem.CameraClickListener, PhotoItem.SelectionListener {
  /**
   * Request codes that onActivityResult branches on.
   */
  private static final int CAMERA_REQ_CODE = 1;
  private static final int PREVIEW_REQ_CODE = 2;
  private static final int SINGLE_CAMERA_REQ_CODE = 3;
  /**
   * Camera output path from the launch intent, replaced by the path of the URI the camera screen
   * returns.
   */
  protected String outputPath;
  /**
   * Launch-intent "entry" tag; "camera" makes the camera slot close this screen instead of opening
   * the camera.
   */
  protected String entryTag;
  /**
   * Album whose images fill the grid; set once albums load and again on each album pick, and read
   * by preview requests.
   */
  protected AlbumEntry currentAlbum;
  private GridView photoGrid;
  private PhotoGridAdapter photoAdapter;
  private RelativeLayout albumLayout;
  private TextView albumTitle;
  private TextView previewButton;
  private Button doneButton;
  private ListView albumList;
  private AlbumAdapter albumAdapter;
  private List<AlbumEntry> albums;
  private Animation slideInAnimation;
  private Animation slideOutAnimation;
  private ImagePicker pickerManager;

  /**
   * Builds the disabled OK button placed at the title bar's right edge; its id is the one onClick
   * matches to finish, and the preview screen reuses this builder.
   */
  public static Button createDoneButton(AppTitleBar titleBar, Context context) {
    Button button = (Button) LayoutInflater.from(context).inflate(
        R.layout.photo_green_button, null);
    button.setId(R.id.right_nav_bar_item);
    button.setText(R.string.ok);
    button.setEnabled(false);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT,
        context.getResources().getDimensionPixelSize(R.dimen.btn_height_normal));
    layoutParams.gravity = Gravity.CENTER_VERTICAL;
    titleBar.addRightView(button, layoutParams);
    return button;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_photoselector);

    // The shared ImagePicker is reset here and again in onDestroy; the preview screen reads the
    // selection and preview list from the same instance.
    ImagePicker.reset();
    pickerManager = ImagePicker.getInstance(this);
    pickerManager.setListener(this);
    Intent intent = getIntent();
    // Max count defaults to 10 and is only set when the launch intent carries extras.
    if(intent.getExtras() != null) {
      pickerManager.setMaxCount(intent.getIntExtra("key_max", 10));
      outputPath = intent.getStringExtra("output");
      entryTag = intent.getStringExtra("entry");
    }

    AppTitleBar titleBar = (AppTitleBar) findViewById(R.id.titlebar);
    titleBar.setTitle(getTitleText());

    titleBar.setBackPressHandler(this);
    doneButton = createDoneButton(titleBar, this);
    if(isDoneVisible()) {
      doneButton.setVisibility(View.VISIBLE);
    } else {
      doneButton.setVisibility(View.GONE);
    }

    photoGrid = (GridView) findViewById(R.id.gv_photos_ar);
    albumList = (ListView) findViewById(R.id.lv_ablum_ar);
    albumTitle = (TextView) findViewById(R.id.tv_album_ar);
    previewButton = (TextView) findViewById(R.id.tv_preview_ar);
    albumLayout = (RelativeLayout) findViewById(R.id.layout_album_ar);
    findViewById(R.id.layout_toolbar_ar).setClickable(true); // deal touch event
    if(isPreviewVisible()) {
      previewButton.setVisibility(View.VISIBLE);
    } else {
      previewButton.setVisibility(View.GONE);
    }

    doneButton.setOnClickListener(this);
    albumTitle.setOnClickListener(this);
    previewButton.setOnClickListener(this);
    albumLayout.setOnClickListener(this);

    photoAdapter = new PhotoGridAdapter(this, new ArrayList<ImageEntry>(),
        GridSizing.getGridWidth(this), this, this);
    photoGrid.setAdapter(photoAdapter);

    albumAdapter = new AlbumAdapter(getApplicationContext(), new ArrayList<AlbumEntry>());
    albumList.setAdapter(albumAdapter);
    albumList.setOnItemClickListener(this);

    // Albums arrive through onAlbumsLoaded, which fills the adapters created above.
    pickerManager.loadAlbums(new PickerOptions());

    slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_slide_bottom_in);
    slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_slide_bottom_out);
  }

  protected String getTitleText() {
    return getString(R.string.photo_picker_title);
  }

  protected boolean isDoneVisible() {
    return true;
  }

  protected boolean isPreviewVisible() {
    return true;
  }

  protected boolean isCameraAllowed() {
    return true;
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.right_nav_bar_item) {
      finishWithResult();
    } else if (view.getId() == R.id.tv_album_ar) {
      toggleAlbumList();
    } else if (view.getId() == R.id.tv_preview_ar) {
      // Previews a copy of the current selection, starting at its first item.
      previewPhotos(new ArrayList<>(pickerManager.getSelected()), 0);
    } else if (view.getId() == R.id.layout_album_ar) {
      hideAlbumList();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == CAMERA_REQ_CODE) {
      if (resultCode == Activity.RESULT_OK) { // Photo taken.
        // A URI path returned by the camera screen wins over the output path passed in at launch.
        if (data.getData() != null) {
          outputPath = data.getData().getPath();
        }
        ImageEntry image = new ImageEntry(outputPath);
        // The picker closes at once only when select accepts the new photo.
        if(pickerManager.select(image)) {
          finishWithResult();
        }
      }
    } else if(requestCode == PREVIEW_REQ_CODE) {
      // Any result other than OK means the user came back from preview, where the selection may
      // have changed, so visible PhotoItems re-read their checked state and the buttons are
      // refreshed.
      if(resultCode != Activity.RESULT_OK) {
        int start = photoGrid.getFirstVisiblePosition();
        for(int i=start, j=photoGrid.getLastVisiblePosition();i<=j;i++) {
          // Grid children are indexed from the first visible position, so position 12 with
          // position 10 first visible is child 2.
          View view = photoGrid.getChildAt(i-start);
          if(view instanceof PhotoItem) {
            ((PhotoItem) view).refreshChecked();
          }
        }
        updateButtons();
      } else {
        finishWithResult();
      }
    } else if(requestCode == SINGLE_CAMERA_REQ_CODE) {
      if(resultCode == Activity.RESULT_OK) {
        setResult(Activity.RESULT_OK, data);
        finish();
      }
    }
  }

  private void finishWithResult() {
    // An empty selection cancels without data rather than returning an empty list.
    if(pickerManager.getSelected().isEmpty()) {
      setResult(Activity.RESULT_CANCELED);
    } else {
      Intent data = new Intent();
      data.putExtra("photos", pickerManager.getSelected());
      setResult(Activity.RESULT_OK, data);
    }
    finish();
  }

  private void previewPhotos(List<ImageEntry> images, int selection) {
    // The preview screen takes its list from ImagePicker, not from the intent; only the start
    // position travels in the extras.
    pickerManager.setPreviewList(images);

    Bundle bundle = new Bundle();
    bundle.putInt("position", selection);

    Intent intent = new Intent(this, PhotoPreviewActivity.class);
    intent.putExtras(bundle);
    startActivityForResult(intent, PREVIEW_REQ_CODE);
  }

  private void toggleAlbumList() {
    if (albumLayout.getVisibility() == View.GONE) {
      showAlbumList();
    } else {
      hideAlbumList();
    }
  }

  private void showAlbumList() {
    albumLayout.setVisibility(View.VISIBLE);
    albumLayout.startAnimation(slideInAnimation);
  }

  private void hideAlbumList() {
    albumLayout.setVisibility(View.GONE);
    albumLayout.startAnimation(slideOutAnimation);
  }

  @Override
  public void onPhotoPreviewRequested(int position) {
    // The grid position is shifted down by one when the album has a camera entry, e.g. grid
    // position 3 becomes photo index 2.
    previewPhotos(currentAlbum.getPhotos(), currentAlbum.hasCameraEntry() ? position - 1 : position);
  }

  @Override
  public boolean onPhotoCheckChanged(ImageEntry imgEntry, CompoundButton compoundButton, boolean checked) {
    // Returns false, leaving the buttons as they are, when select refuses the entry; unchecking
    // removes it from the shared selection.
    if(checked) {
      if(!pickerManager.select(imgEntry)) {
        return false;
      }
    } else {
      pickerManager.getSelected().remove(imgEntry);
    }

    updateButtons();
    return true;
  }

  private void updateButtons() {
    if(pickerManager.getSelected().isEmpty()) {
      doneButton.setText(R.string.ok);
      doneButton.setEnabled(false);
      previewButton.setEnabled(false);
      previewButton.setText(getString(R.string.preview));
    } else {
      doneButton.setEnabled(true);
      // With 2 of at most 9 photos chosen, the button reads the OK label followed by (2/9), while
      // preview shows the count alone.
      doneButton.setText(String.format("%s(%d/%d)", getString(R.string.ok), pickerManager.getSelected().size(),
          pickerManager.getMaxCount()));
      previewButton.setEnabled(true);
      previewButton.setText(String.format("%s(%d)",
          getString(R.string.preview), pickerManager.getSelected().size()));
    }
  }

  @Override
  public void onCameraClick() {
    // When the picker was opened with the "camera" entry tag, the camera slot just closes this
    // screen.
    if("camera".equals(entryTag)) {
      finish();
    } else {
      try {
        Bundle bundle = new Bundle();
        if (outputPath != null) {
          bundle.putString("output", outputPath);
        }
        // The camera screen is launched through CommonFragmentActivity with the output path when
        // known and a "photopicker" entry tag, and its result comes back under CAMERA_REQ_CODE.
        bundle.putString("entry", "photopicker");
        Intent intent = CommonFragmentActivity.createIntent(this, bundle,
                CameraTakePhotoFragment.class);
        startActivityForResult(intent, CAMERA_REQ_CODE);
      } catch (ActivityNotFoundException e) {
        // Ignored.
      }
    }
  }

  @Override
  public void onBackPressed() {
    // System back first closes an open album panel and only then leaves the screen.
    if (albumLayout.getVisibility() == View.VISIBLE) {
      hideAlbumList();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    hideAlbumList();

    AlbumEntry album = (AlbumEntry) adapterView.getItemAtPosition(i);
    // Picking the album already shown only closes the panel.
    if (album.isChecked()) return;

    currentAlbum = album;
    // Exactly the clicked album ends up checked, so the list highlights one album.
    for(int j=0,k=adapterView.getCount();j<k;j++) {
      album = (AlbumEntry) adapterView.getItemAtPosition(j);
      if(j == i)
        album.setChecked(true);
      else
        album.setChecked(false);
    }
    albumAdapter.notifyDataSetChanged();

    albumTitle.setText(currentAlbum.getName());
    ArrayList<ImageEntry> images = currentAlbum.imageList;
    photoAdapter.setItems(images);
    photoGrid.smoothScrollToPosition(0);
  }

  @Override
  public void onAlbumsLoaded(List<AlbumEntry> albums) {
    // Only the first album gets the camera photo entry and is shown at first; with no albums the
    // grid stays empty but the album list is still set.
    this.albums = albums;
    if(this.albums.size() > 0) {
      currentAlbum = this.albums.get(0);
      currentAlbum.setChecked(true);
      currentAlbum.addCameraPhoto();
      photoAdapter.setItems(currentAlbum.imageList);
    }
    albumAdapter.setItems(this.albums);
  }

  @Override
  protected void onDestroy() {
    pickerManager = null;
    ImagePicker.reset();
    super.onDestroy();
  }

  @Override
  public boolean handleBackPress() {
    // The title bar's back finishes directly with no result set, so the caller sees a cancel.
    finish();
    return true;
  }
}
