/*
 * Binds album entries to AlbumItem rows for a list, reusing a recycled row when one is passed in
 * and creating a new one otherwise, then handing the row the album at that position.
 */
package com.dorsario.component.imagepicker.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorsario.component.imagepicker.model.AlbumEntry;
import com.dorsario.component.ptr.adapter.BaseListAdapter;

import java.util.ArrayList;

public class AlbumAdapter extends BaseListAdapter<AlbumEntry> {

  private Context context;

  public AlbumAdapter(Context context, ArrayList<AlbumEntry> multiplyLists) {
    super(multiplyLists);
    this.context = context;
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    AlbumItem albumItem;
    if (view == null) {
      albumItem = new AlbumItem(context);
      view = albumItem;
    } else {
      // The cast relies on this adapter producing only AlbumItem rows, so any recycled view handed
      // back is one.
      albumItem = (AlbumItem) view;
    }

    AlbumEntry album = getItem(position);
    albumItem.setAlbum(album);
    return view;
  }
}
