/*
 * Posts and cancels status-bar notifications through the system NotificationManager.
 * showNotification packs its arguments into a NotificationData, buildNotification turns that into
 * a Notification, and postNotification posts it under the given id. That same id later lets
 * cancelNotification remove it. postNotification can schedule a delayed cancel through TaskRunner,
 * but showNotification passes false, so notifications shown that way are not removed on a timer.
 */
package com.dorsario.commonlibrary.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dorsario.baselib.task.TaskRunner;
import com.dorsario.commonlibrary.R;

public class NotificationUtils {

    public static void cancelNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }

    /**
     * Posting with an id that is already showing replaces that notification, since
     * NotificationManager.notify keys notifications by id.
     */
    public static void showNotification(Context context, int iconResId, CharSequence tickerText, CharSequence title,
                                        CharSequence description, PendingIntent contentIntent, int id) {
        NotificationData data = new NotificationData(context, iconResId, tickerText, title, description, contentIntent, id);
        postNotification(context, data, false, 0);
    }

    /**
     * When autoCancel is true, cancellation is scheduled after delayTime through TaskRunner with
     * the same id. A newer notification posted under that id before the delay ends is removed as
     * well.
     */
    private static void postNotification(Context context, NotificationData data, boolean autoCancel, long delayTime) {
        Notification notification = data.buildNotification(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(data.notificationId, notification);
        if (autoCancel) {
            TaskRunner.runDelayed(() -> cancelNotification(context, data.notificationId), delayTime);
        }
    }

    /**
     * Holds the values used to build one notification. Its constructor always sets the launcher
     * icon as the large icon.
     */
    public static class NotificationData {
        public int code;
        public CharSequence ticker;
        public CharSequence title;
        public CharSequence content;
        public PendingIntent contentIntent;
        public int priority = -1;
        public int ledColor = -1;
        public int notificationId;
        public boolean ongoing = false;
        public int flags = Notification.FLAG_AUTO_CANCEL;
        public int largeIconRes;

        public NotificationData(Context context, int code, CharSequence ticker, CharSequence title, CharSequence content,
                                PendingIntent contentIntent, int notificationId) {
            this.code = code;
            this.ticker = ticker;
            this.title = title;
            this.content = content;
            this.contentIntent = contentIntent;
            this.notificationId = notificationId;
            this.largeIconRes = R.mipmap.ic_launcher;
        }

        /**
         * Sets the title, text, ticker, content intent, default sound and fixed small and large
         * icons. setAutoCancel makes a tap dismiss the notification. The timestamp is the moment
         * of building.
         */
        public Notification buildNotification(Context context) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setTicker(ticker)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(false)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setSmallIcon(R.mipmap.ic_statusbar)
                    .setContentIntent(contentIntent)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIconRes));
            // Priority is set only on Jelly Bean and later, so older releases build without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            }
            return builder.build();
        }
    }
}
