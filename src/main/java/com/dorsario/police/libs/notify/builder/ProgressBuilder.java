/*
 * Adds a determinate progress bar and makes the notification ongoing and not auto-cancelled, so it
 * stays until cancelled. Alert-once keeps repeated updates under the same tag and id silent.
 */
package com.dorsario.police.libs.notify.builder;

import android.support.v4.app.NotificationCompat;

/**
 * A notification with a progress bar that stays until cancelled.
 */
public class ProgressBuilder extends BaseBuilder {

    private int progress;
    private int max;

    public ProgressBuilder setProgress(int progress, int max) {
        this.progress = progress;
        this.max = max;
        return this;
    }

    @Override
    protected void build(NotificationCompat.Builder builder) {
        super.build(builder);
        builder.setProgress(max, progress, false).setOngoing(true).setAutoCancel(false).setOnlyAlertOnce(true);
    }
}
