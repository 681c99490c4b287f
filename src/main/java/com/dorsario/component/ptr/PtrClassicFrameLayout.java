/*
 * Builds a header of a spinner beside a title line and a last-update line, hands it to the frame
 * with setHeaderView, and redraws it from each header state the frame reports. initViews must be
 * called before any pull, because the frame passes every touch straight through while it has no
 * header. When a key is set with setLastUpdateTimeKey, each completed refresh stores the current
 * time in app-private preferences. That time is read back to fill the second line.
 */
package com.dorsario.component.ptr;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorsario.component.util.DisplayUtils;

/**
 * Pull to refresh with a header that says what a release will do and when the page was last
 * updated.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private ProgressBar progressBar;
    private TextView titleView;
    private TextView timeView;
    private String lastUpdateTimeKey;

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public void initViews() {
        Context context = getContext();
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        // The header gets 12dp of padding on every side, and the text column gets it only on the
        // left, to separate it from the spinner.
        int padding = DisplayUtils.dpToPx(context, 12);
        header.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        header.addView(progressBar);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(padding, 0, 0, 0);
        titleView = new TextView(context);
        titleView.setTextColor(Color.DKGRAY);
        timeView = new TextView(context);
        timeView.setTextColor(Color.GRAY);
        texts.addView(titleView);
        texts.addView(timeView);
        header.addView(texts);
        setHeaderView(header);
    }

    /**
     * The time of the last successful refresh is kept under this key, across runs.
     */
    public void setLastUpdateTimeKey(String key) {
        lastUpdateTimeKey = key;
    }

    /**
     * Returns 0 when no key is set or nothing was stored under it, and a time of 0 hides the time
     * line.
     */
    public long getLastUpdateTime() {
        return lastUpdateTimeKey == null ? 0 : getPreferences().getLong(lastUpdateTimeKey, 0);
    }

    /**
     * All keys live in one preferences file, so two frames given the same key show and overwrite
     * the same time.
     */
    private SharedPreferences getPreferences() {
        return getContext().getSharedPreferences("ptr_classic_last_update", Context.MODE_PRIVATE);
    }

    @Override
    protected void onHeaderStateChanged(int state) {
        // The time is written before the text is drawn, so a completed refresh shows its own
        // finish time, while a failed one keeps the earlier time.
        if (state == HEADER_COMPLETE && lastUpdateTimeKey != null) {
            getPreferences().edit().putLong(lastUpdateTimeKey, System.currentTimeMillis()).apply();
        }
        // refreshComplete may report a state before initViews has built the views; in that case
        // only the time is saved.
        if (titleView == null) {
            return;
        }
        // The spinner shows only while loading.
        progressBar.setVisibility(state == HEADER_REFRESHING ? VISIBLE : GONE);
        switch (state) {
            case HEADER_PULL:
                titleView.setText("下拉刷新");
                break;
            case HEADER_RELEASE:
                titleView.setText("释放立即刷新");
                break;
            case HEADER_REFRESHING:
                titleView.setText("正在刷新...");
                break;
            case HEADER_COMPLETE:
                titleView.setText("刷新完成");
                break;
            // Any other state, which from the frame means HEADER_FAILED, shows the failure text.
            default:
                titleView.setText("刷新失败");
                break;
        }
        long lastUpdateTime = getLastUpdateTime();
        // With a time of 0 the line is hidden, but its text is still set below.
        timeView.setVisibility(lastUpdateTime > 0 ? View.VISIBLE : View.GONE);
        timeView.setText("上次更新：" + DateFormat.format("MM-dd HH:mm", lastUpdateTime));
    }
}
