/*
 * Broadcast receiver that posts the quiz reminder notification. It reads the type from
 * "notifi_type" and, on Android 8 and later, creates a high-importance channel. A tap opens
 * NotificationSplashActivity with the type passed on as "notification_type".
 */
package com.valneren.ambbible.ac.knowyourmemoryverses;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.valneren.ambbible.R;

public class QuizNotification extends BroadcastReceiver {

    private static final String CHANNEL_ID = "alarm_channel";

    @Override
    public void onReceive(Context context, Intent intent) {

        // The broadcast must carry extras; a missing "notifi_type" key reads as 0.
        int notificationType = intent.getExtras().getInt("notifi_type");

        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getResources().getString(R.string.app_name);
            // Creating a channel whose id already exists does not reset the settings the user has
            // changed for it.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
        }

        // here set id and notification type
        Intent contentIntent = new Intent(context, NotificationSplashActivity.class).putExtra("notification_type", notificationType);
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The type serves as both request code and notification id, so each type has its own
        // PendingIntent and slot. A repeat of the same type replaces the earlier notification, and
        // FLAG_UPDATE_CURRENT refreshes the extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationType, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The vibration pattern alternates off and on durations in milliseconds, starting with a
        // one-second wait.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getResources().getString(R.string.daily_verse_quiz_title))
                .setContentText(context.getResources().getString(R.string.daily_verse_quiz_checkout))
                .setSound(alarmSound)
                .setAutoCancel(true)
                .setWhen(when)
                .setContentIntent(pendingIntent)
                .setChannelId(CHANNEL_ID)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});

        notificationManager.notify(notificationType, builder.build());

    }
}
