/*
 * Binds one ImageEntry to a grid cell built in code. Taps on the thumbnail and changes of the
 * check box go to a SelectionListener set at each bind together with the cell's position; the
 * listener can refuse a check, and the box is then turned back without firing again. The entry's
 * checked flag follows the box only for accepted changes.
 */
package com.dorsario.component.imagepicker.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorsario.component.imagepicker.model.ImageEntry;

/**
 * A photo cell of the picker grid: the thumbnail, which asks for a preview when tapped, and a
 * check box in its corner. The camera cell is drawn by PhotoGridAdapter, not by this view.
 */
public class PhotoItem extends FrameLayout implements CompoundButton.OnCheckedChangeListener {
    private final ImageView imageView;
    private final CheckBox checkBox;
    /**
     * Set by setImageDrawable; refreshChecked and onCheckedChanged read it, so a cell must be
     * bound before either runs.
     */
    private ImageEntry entry;
    private SelectionListener listener;
    /**
     * Grid position reported on a thumbnail tap; set with the listener so a reused cell reports
     * its new place.
     */
    private int position;

    public PhotoItem(Context context, CameraClickListener cameraListener) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        checkBox = new CheckBox(context);
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        checkBox.setOnCheckedChangeListener(this);
        imageView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPhotoPreviewRequested(position);
            }
        });
    }

    public void setImageDrawable(ImageEntry entry) {
        this.entry = entry;
        // Only the image is loaded here; the check box keeps its old state until refreshChecked or
        // setSelected runs.
        Glide.with(getContext()).load("file://" + entry.getPath()).into(imageView);
    }

    /**
     * Shows the check state without telling the listener.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Detaching the listener keeps a programmatic check from reaching onCheckedChanged and the
        // SelectionListener.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(selected);
        checkBox.setOnCheckedChangeListener(this);
    }

    public void refreshChecked() {
        setSelected(entry.isChecked());
    }

    public void setSelectionListener(SelectionListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    /**
     * A check the listener refuses is undone.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // With no listener every change is accepted.
        if (listener != null && !listener.onPhotoCheckChanged(entry, button, checked)) {
            // setSelected flips the box back silently, so a refused check does not loop, and the
            // entry's flag stays as it was.
            setSelected(!checked);
            return;
        }
        entry.setChecked(checked);
    }

    public interface CameraClickListener {
        void onCameraClick();
    }

    public interface SelectionListener {
        boolean onPhotoCheckChanged(ImageEntry entry, CompoundButton button, boolean checked);

        void onPhotoPreviewRequested(int position);
    }
}
