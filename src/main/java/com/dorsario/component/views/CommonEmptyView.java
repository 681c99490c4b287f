/*
 * Switches one frame between two full-size layers: a centred vertical column of spinner, image and
 * text, and a WebErrorView that starts hidden. showLoading and showEmpty both go through
 * showContent, which shows the column and hides the error layer, while showError does the reverse.
 * The empty text is set beforehand through setEmptyText and appears only in the empty state.
 */
package com.dorsario.component.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stands in for an empty list: loading (a spinner), empty (the empty text) or failed (the error
 * view, whose click retries). Each show method also makes this view visible.
 */
public class CommonEmptyView extends FrameLayout {

    private final LinearLayout contentView;
    private final ProgressBar progressBar;
    private final ImageView imageView;
    private final TextView textView;
    private final WebErrorView errorView;

    public CommonEmptyView(Context context) {
        super(context);
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        imageView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        contentView.addView(progressBar);
        contentView.addView(imageView);
        contentView.addView(textView);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Added after the column, so it sits on top of it; it starts GONE so that a fresh view
        // shows the column.
        errorView = new WebErrorView(context);
        errorView.setVisibility(GONE);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Callers reach the error layer here to attach their retry listener with
     * setErrorViewClickListener.
     */
    public WebErrorView getErrorView() {
        return errorView;
    }

    public void setEmptyText(CharSequence text) {
        textView.setText(text);
        // Null or empty text hides the row at once; showContent checks the text again each time it
        // runs.
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void showLoading() {
        // -1 fails the imageResId > 0 test in showContent, so no image is shown.
        showLoading(-1);
    }

    /**
     * @param imageResId a drawable shown above the spinner, or -1 for none
     */
    public void showLoading(int imageResId) {
        showContent(true, imageResId);
    }

    /**
     * @param imageResId a drawable shown above the empty text, or -1 for none
     */
    public void showEmpty(int imageResId) {
        showContent(false, imageResId);
    }

    public void showError() {
        setVisibility(VISIBLE);
        contentView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
    }

    private void showContent(boolean loading, int imageResId) {
        setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
        contentView.setVisibility(VISIBLE);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        // The text stays hidden while loading even when set. For example, setEmptyText("No data")
        // then showLoading() hides it, and a later showEmpty(-1) shows it again.
        textView.setVisibility(loading || TextUtils.isEmpty(textView.getText()) ? GONE : VISIBLE);
        // Any id not above zero, 0 as well as -1, hides the image and leaves the earlier drawable
        // in place.
        imageView.setVisibility(imageResId > 0 ? VISIBLE : GONE);
        if (imageResId > 0) {
            imageView.setImageResource(imageResId);
        }
    }
}
