/*
 * Collects the fields every notification shares. show() builds a NotificationCompat builder from
 * them, lets build(builder) add the subclass's style, and posts the result through NotifyUtil
 * under tag and id. Setters return this for chaining, and NotifyUtil.init must have run before
 * show.
 */
package com.dorsario.police.libs.notify.builder;

import android.app.PendingIntent;
import android.support.v4.app.NotificationCompat;

import com.dorsario.police.libs.notify.NotifyUtil;

/**
 * One notification, posted by show() under its tag and id; subclasses add their style.
 */
public class BaseBuilder {

    protected String tag;
    protected int id;
    protected int smallIcon;
    protected CharSequence contentTitle;
    protected CharSequence contentText;
    protected CharSequence summaryText;
    protected CharSequence ticker;
    protected PendingIntent contentIntent;

    public BaseBuilder setBase(String tag, int id, int smallIcon, CharSequence contentTitle, CharSequence contentText) {
        this.tag = tag;
        this.id = id;
        this.smallIcon = smallIcon;
        this.contentTitle = contentTitle;
        this.contentText = contentText;
        return this;
    }

    public BaseBuilder setSummaryText(CharSequence summaryText) {
        this.summaryText = summaryText;
        return this;
    }

    public BaseBuilder setTicker(CharSequence ticker) {
        this.ticker = ticker;
        return this;
    }

    public BaseBuilder setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
        return this;
    }

    /**
     * The base style only sets the summary as sub-text; subclasses replace this or call super.
     */
    protected void build(NotificationCompat.Builder builder) {
        builder.setSubText(summaryText);
    }

    public void show() {
        NotificationCompat.Builder builder = NotifyUtil.newBuilder()
                .setSmallIcon(smallIcon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setTicker(ticker)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // Runs after the common settings, so a subclass can override them, as ProgressBuilder does
        // with auto-cancel.
        build(builder);
        // Posting again with the same tag and id replaces the earlier notification instead of
        // adding a new one.
        NotifyUtil.notify(tag, id, builder.build());
    }
}
