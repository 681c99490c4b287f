/*
 * Shows the content text in a BigTextStyle with the summary inside the style; super is not called,
 * so no sub-text is set.
 */
package com.dorsario.police.libs.notify.builder;

import android.support.v4.app.NotificationCompat;

/**
 * A notification whose text shows in full when expanded.
 */
public class BigTextBuilder extends BaseBuilder {

    @Override
    protected void build(NotificationCompat.Builder builder) {
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(contentText).setSummaryText(summaryText));
    }
}
