/*
 * Feeds a square-celled photo grid with two kinds of cell: an entry with an empty path becomes a
 * camera button that reports clicks to the camera listener, and every other entry becomes a
 * PhotoItem showing its image and checked state. Cell size is computed from the grid width at
 * construction and can be recomputed with updateItemSize, and both kinds of cell share the
 * resulting layout params.
 */
package com.dorsario.component.imagepicker.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;

import com.dorsario.component.R;
import com.dorsario.component.imagepicker.model.ImageEntry;
import com.dorsario.component.ptr.adapter.BaseListAdapter;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseListAdapter<ImageEntry> implements View.OnClickListener {
  private Context context;
  private int itemSize;
  private int columnCount = 3;
  private AbsListView.LayoutParams itemLayoutParams;
  private PhotoItem.CameraClickListener cameraListener;
  private PhotoItem.SelectionListener selectionListener;

  private PhotoGridAdapter(Context context, ArrayList<ImageEntry> multiplyLists) {
    super(multiplyLists);
    this.context = context;
  }

  public PhotoGridAdapter(Context c, ArrayList<ImageEntry> images, int width,
                          PhotoItem.CameraClickListener listener, PhotoItem.SelectionListener selectionListener) {
    this(c, images);
    updateItemSize(width);
    cameraListener = listener;
    this.selectionListener = selectionListener;
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public int getItemViewType(int position) {
    // Type 0 marks the camera slot (empty or null path) and type 1 a photo, and getView branches
    // on the same test.
    return TextUtils.isEmpty(getItem(position).getPath()) ? 0 : 1;
  }

  public void updateItemSize(int gridWidth) {
    // Splits the width left after the gaps between columns evenly; e.g. width 1080 with 6px
    // spacing gives (1080 - 6*2) / 3 = 356, with integer division dropping any remainder.
    itemSize = (gridWidth - context.getResources().getDimensionPixelSize(R.dimen.photo_item_horizontal_spacing)
      * (columnCount-1)) / columnCount;
    itemLayoutParams = new AbsListView.LayoutParams(itemSize, itemSize);
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    PhotoItem photoItem;
    if (getItemViewType(position) == 0) {
      // Recycled views are checked by type, since a photo cell may be handed back for the camera
      // slot.
      if(view == null || !(view instanceof ImageButton)) {
        ImageButton buttonView = new ImageButton(context);
        view = buttonView;
        buttonView.setBackgroundResource(R.color.camera_item_bg);
        buttonView.setImageResource(R.drawable.ic_camera_grey);
        buttonView.setLayoutParams(itemLayoutParams);
        buttonView.setOnClickListener(this);
      }
    } else {
      if (view != null && (view instanceof PhotoItem)) {
        photoItem = (PhotoItem) view;
      } else {
        photoItem = new PhotoItem(context, cameraListener);
        photoItem.setLayoutParams(itemLayoutParams);
        view = photoItem;
      }
      ImageEntry entry = getItem(position);
      photoItem.setImageDrawable(entry);
      photoItem.setSelected(entry.isChecked());
      // Position is rebound on every call because a recycled PhotoItem still carries the position
      // of its earlier cell.
      photoItem.setSelectionListener(selectionListener, position);
    }
    return view;
  }

  @Override
  public void onClick(View view) {
    if(cameraListener != null)
      cameraListener.onCameraClick();
  }
}
