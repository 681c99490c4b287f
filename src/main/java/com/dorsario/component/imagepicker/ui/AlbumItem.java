/*
 * Builds one album-list row in code: a square cover, a name that takes the spare width, and a
 * check mark at the right end. setAlbum fills it from an AlbumEntry, counting only real photos, so
 * a camera cell neither adds to the count nor becomes the cover.
 */
package com.dorsario.component.imagepicker.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorsario.component.imagepicker.model.AlbumEntry;
import com.dorsario.component.imagepicker.model.ImageEntry;

import java.util.List;

/**
 * A row of the album list: the cover (its first photo), the name with the photo count, and a
 * mark on the album being shown.
 */
public class AlbumItem extends LinearLayout {
    private final ImageView coverView;
    private final TextView nameView;
    private final TextView checkedView;

    public AlbumItem(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 64 dp in pixels; at density 2 the cover is 128 px square, with 16 px padding round the
        // row and 32 px before the name.
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        setPadding(size / 8, size / 8, size / 8, size / 8);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(size, size));
        nameView = new TextView(context);
        nameView.setPadding(size / 4, 0, 0, 0);
        nameView.setTextColor(Color.BLACK);
        // Width 0 with weight 1 makes the name fill what the cover and check mark leave.
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        checkedView = new TextView(context);
        checkedView.setText("✓");
        checkedView.setTextColor(Color.rgb(0x1A, 0xAD, 0x19));
        addView(checkedView);
    }

    public void setAlbum(AlbumEntry album) {
        List<ImageEntry> photos = album.getPhotos();
        nameView.setText(album.getName() + " (" + photos.size() + ")");
        // INVISIBLE keeps the mark's width, so names line up whether the album is checked or not.
        checkedView.setVisibility(album.isChecked() ? VISIBLE : INVISIBLE);
        if (photos.isEmpty()) {
            // Clears a cover that a reused row may still show from another album.
            coverView.setImageDrawable(null);
        } else {
            // The path gets a file scheme so Glide loads it as a local file.
            Glide.with(getContext()).load("file://" + photos.get(0).getPath()).into(coverView);
        }
    }
}
