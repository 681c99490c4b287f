/*
 * The support library's list divider under this package's name; the constructor passes its
 * arguments straight on.
 */
package com.dorsario.police.view.decoration;

import android.content.Context;

/**
 * The support library's list divider (orientation 1 = vertical list).
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
