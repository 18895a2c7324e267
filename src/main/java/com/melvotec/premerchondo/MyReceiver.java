/*
 * Broadcast receiver that posts a fixed "New Message" notification for any intent it receives.
 * Because the id is always 1000, each post replaces the previous notification instead of stacking.
 * On Android O and later, it creates a high-importance channel and attaches the notification to
 * it. Older versions get the same notification without a channel.
 */
package com.melvotec.premerchondo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

public class MyReceiver extends BroadcastReceiver {
    private static final int NOTIFICATION_ID = 1000;
    private static final String CHANNEL_ID = "My Channel";
    NotificationManager notificationManager;
    Notification notification;

    @Override
    public void onReceive(Context context, Intent intent) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later, a notification needs a channel id, or the system does not display
            // it.
            notification = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.ic_heart)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.image))
                    .setContentTitle("New Message")
                    .setSubText("New Message from premer chondo")
                    .setChannelId(CHANNEL_ID)
                    .setAutoCancel(true)
                    .build();
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "New Channel", NotificationManager.IMPORTANCE_HIGH);
            // Creating a channel that already exists does not create a duplicate, so calling this
            // on every broadcast is harmless.
            notificationManager.createNotificationChannel(notificationChannel);
        } else {
            notification = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.ic_heart)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.image))
                    .setContentTitle("New Message")
                    .setSubText("New Message from premer chondo")
                    .setAutoCancel(true)
                    .build();
        }
        // The same id means an unread earlier notification is updated in place.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
