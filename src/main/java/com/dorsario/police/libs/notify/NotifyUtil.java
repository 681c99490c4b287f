/*
 * A static front for the system NotificationManager. init keeps the application context and
 * manager, and on API 26 and up it creates the one low-importance channel every builder posts to.
 * buildProgress and buildBigText return configured builders whose show() posts through notify, and
 * cancel removes a notification by the same tag and id. Every other method reads the static
 * fields, so it depends on init having run.
 */
package com.dorsario.police.libs.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dorsario.police.libs.notify.builder.BaseBuilder;
import com.dorsario.police.libs.notify.builder.BigTextBuilder;
import com.dorsario.police.libs.notify.builder.ProgressBuilder;

/**
 * Posts and cancels the app's notifications; init(Context) first.
 */
public class NotifyUtil {

    private static final String CHANNEL_ID = "notify";
    private static Context context;
    private static NotificationManager manager;

    public static void init(Context ctx) {
        // Keeping the application context means the static field never holds an activity.
        context = ctx.getApplicationContext();
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // Before API 26 channels do not exist, and NotificationCompat ignores the channel id.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "notify", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static NotificationCompat.Builder newBuilder() {
        return new NotificationCompat.Builder(context, CHANNEL_ID);
    }

    public static void notify(String tag, int id, Notification notification) {
        manager.notify(tag, id, notification);
    }

    public static void cancel(String tag, int id) {
        manager.cancel(tag, id);
    }

    public static BaseBuilder buildProgress(String tag, int id, int smallIcon, String title, int progress, int max) {
        // The content text is a percentage: progress 30 of max 120 gives 30*100/120 = "25%". max
        // is raised to 1 to avoid dividing by zero, and the integer division truncates.
        return new ProgressBuilder().setProgress(progress, max)
                .setBase(tag, id, smallIcon, title, progress * 100 / Math.max(max, 1) + "%");
    }

    public static BaseBuilder buildBigText(String tag, int id, int smallIcon, String title, String text) {
        return new BigTextBuilder().setBase(tag, id, smallIcon, title, text);
    }
}
