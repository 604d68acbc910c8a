/*
 * Builds and posts the notification for each daily reminder alarm. The shown receivers pass ids
 * 11, 12 and 13, and that id keys both the PendingIntent and the notification, so each reminder
 * replaces only its own earlier one.
 */
package com.valneren.ambbible.upwork;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.valneren.ambbible.R;

/**
 * Posts the notification of a daily reminder alarm; a tap opens contentIntent.
 */
class ReminderNotification {

    private static final String CHANNEL_ID = "alarm_channel";

    static void post(Context context, int id, int title, int text, Intent contentIntent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Importance high lets the reminder show as a heads-up on Android O and later;
            // creating an existing channel again changes nothing.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        // The id as request code keeps each reminder's PendingIntent apart, and
        // FLAG_UPDATE_CURRENT puts the newest extras, such as IS_FOR_QUIZ, into it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(title))
                .setContentText(context.getString(text))
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent);
        // The notification disappears once tapped, because of setAutoCancel.
        notificationManager.notify(id, builder.build());
    }
}
