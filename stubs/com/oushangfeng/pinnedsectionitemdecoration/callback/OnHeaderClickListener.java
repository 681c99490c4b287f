// Small replacement for PinnedSectionItemDecoration: told of taps on the pinned section header.
package com.oushangfeng.pinnedsectionitemdecoration.callback;

import android.view.View;

public interface OnHeaderClickListener {

    /** groupPosition: adapter position of the pinned header; itemPosition: of the first visible row. */
    void onHeaderClick(View view, int groupPosition, int itemPosition);

    void onHeaderLongClick(View view, int groupPosition, int itemPosition);

    void onHeaderDoubleClick(View view, int groupPosition, int itemPosition);
}
