package com.jalnoren.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.jalnoren.app.App;
import com.jalnoren.receiver.NoticeReceiver;

/**
 * Notification operations.
 * <p/>
 *
 */

@SuppressWarnings("deprecation")
public class NotificationHelper {
    /**
     * Holds the target of the most recent show call. The content intent does not carry it.
     */
    public static String lastTarget;

    public static void show(String iconText, String infoText, String target) {
        lastTarget = target;
        NotificationManager mNotificationManager = (NotificationManager) App.getInstance().getSystemService(Activity.NOTIFICATION_SERVICE);
        // The builder takes the context field of App, while the manager and the intent use App
        // itself.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(App.getInstance().context);

        mBuilder.setContentTitle(iconText) // set the notification title
                .setContentText(infoText) // set the prompt text
                .setContentIntent(buildContentIntent(16)) // intent sent when the notification is clicked
                .setWhen(System.currentTimeMillis()) // time shown on the notification
                .setPriority(Notification.PRIORITY_DEFAULT) // default priority
                .setAutoCancel(true) // the notification disappears once clicked
                .setOngoing(false) // not an ongoing event, the user can remove it
                .setDefaults(Notification.DEFAULT_ALL) // default sound, vibration and lights
                .setSmallIcon(UIUtil.getResourceId("drawable", "icon"));
        Notification notification = mBuilder.build();
        // The fixed id 1 makes each call replace the previous notification instead of adding
        // another.
        mNotificationManager.notify(1, notification);
    }

    private static PendingIntent buildContentIntent(int flag) {
        Intent receiver = new Intent(App.getInstance(), NoticeReceiver.class);
        // Request code 1 and the same intent each time, so every call refers to one matching
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getInstance(), 1, receiver, flag);
        return pendingIntent;
    }
}
