/*
 * Reuses AlbumCustomPagerdapter, changing only the two click hooks that are set in its
 * constructor.
 */
package com.dorsario.police.business.photo;

import android.content.Context;

import com.dorsario.police.model.DynamicAdPicturesEntity;

import java.util.List;

/**
 * The warning pictures' pager of PhotoDetailsActivity: the album pager, whose taps go to the
 * screen that shows it (a tap on the picture itself does nothing there).
 */
public class PrePhotodapter extends AlbumCustomPagerdapter {

    public PrePhotodapter(List<DynamicAdPicturesEntity.MObjectBean> data, Context context) {
        super(data, context);
        // The context becomes the item-click receiver only when it implements OnItemClick;
        // otherwise no item listener is set here.
        if (context instanceof OnItemClick) {
            setOnItemClick((OnItemClick) context);
        }
        // The photo-click callback is given an empty body, so a tap on a picture runs nothing.
        setOnPhotoClick(new OnItemViewClick() {
            @Override
            public void onLayoutClick(int position) {
            }
        });
    }
}
