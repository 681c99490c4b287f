/*
 * Builds a vertical root that stacks an optional inflated title bar over a screen's content, and
 * keeps handles to the bar's views so callers can later set texts, visibility and the left and
 * right click listeners. wrap hands the holder back through a one-element array and leaves it
 * untouched when no bar is added, so callers must check it before calling setShow or the setters.
 */
package com.hy.lib.business.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hy.lib.R;

/**
 * The title bar of the base screens and fragments above their content: back icon and text on
 * the left, the title, an icon and a text on the right. At first only the back icon shows.
 */
class TitleBarHolder {

    /**
     * Package-visible so callers can hide or show the whole bar; the other views are reached only
     * through the setters.
     */
    final View titleBar;
    private final ImageView ivLeft;
    private final TextView tvLeft;
    private final TextView tvTitle;
    private final ImageView ivRight;
    private final TextView tvRight;

    /**
     * Returns the root: the title bar (when added; shown or not) above the content.
     */
    static LinearLayout wrap(LayoutInflater inflater, View content, boolean isAddTitle, boolean isShowTitle,
                             TitleBarHolder[] out) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        if (isAddTitle) {
            // Inflated with root as parent but not attached, so the layout's own params are
            // resolved before addView.
            View bar = inflater.inflate(R.layout.base_title_bar, root, false);
            bar.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
            root.addView(bar);
            // out[0] is written only here; without a title bar it keeps whatever the caller put in
            // it.
            out[0] = new TitleBarHolder(bar);
        }
        // Height 0 with weight 1 makes the content fill whatever height the bar leaves, or the
        // whole root when there is no bar or it is gone.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    private TitleBarHolder(View bar) {
        titleBar = bar;
        ivLeft = bar.findViewById(R.id.iv_base_left);
        tvLeft = bar.findViewById(R.id.tv_base_left);
        tvTitle = bar.findViewById(R.id.tv_base_title);
        ivRight = bar.findViewById(R.id.iv_base_right);
        tvRight = bar.findViewById(R.id.tv_base_right);
        setShow(true, false, false, false);
    }

    void setOnClick(View.OnClickListener left, View.OnClickListener right) {
        // Listeners sit on the left and right containers, so a tap on either the icon or the text
        // of a side fires the same listener.
        titleBar.findViewById(R.id.ll_base_left).setOnClickListener(left);
        titleBar.findViewById(R.id.ll_base_right).setOnClickListener(right);
    }

    void setShow(boolean isShowLeftIcon, boolean isShowLeftText, boolean isShowRightIcon, boolean isShowRightText) {
        ivLeft.setVisibility(isShowLeftIcon ? View.VISIBLE : View.GONE);
        tvLeft.setVisibility(isShowLeftText ? View.VISIBLE : View.GONE);
        ivRight.setVisibility(isShowRightIcon ? View.VISIBLE : View.GONE);
        tvRight.setVisibility(isShowRightText ? View.VISIBLE : View.GONE);
    }

    void setTitleText(String text) {
        tvTitle.setText(text);
    }

    void setLeftText(String text) {
        tvLeft.setText(text);
    }

    void setRightText(String text) {
        tvRight.setText(text);
    }
}
