/*
 * Builds and posts the daily verse notification when a broadcast arrives, and tapping it opens
 * NotificationSplashActivity with the received type. The int extra "notifi_type" serves as the
 * pending intent's request code, the extra passed on and the notification id, so each type keeps
 * its own notification and pending intent. On Android 8.0 and later a channel named after the app
 * is created first, and its id is given to the builder.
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

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.valneren.ambbible.R;

/**
 * Receiver that shows the daily verse notification.
 */

public class DailyVerseNotificatin extends BroadcastReceiver {


    private NotificationManager mNotificationManager;
    private Context mContext;
    /**
     * Empty until createNotificationChannel sets it; below Android 8.0 it stays empty, and
     * NotificationCompat ignores the channel id there.
     */
    private String CHANNEL_ID = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        int notification_type = intent.getExtras().getInt("notifi_type");
        long time = System.currentTimeMillis();
        // Assigned before createNotificationChannel runs, because that method registers the
        // channel through this manager.
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(mContext, NotificationSplashActivity.class).putExtra("notification_type", notification_type);
        // If NotificationSplashActivity is already in the task, the activities above it are closed rather than
        // a second copy being stacked.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Using the type as the request code keeps the pending intents of different types apart;
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same type.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notification_type, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        // On Android 8.0 and later the channel's settings govern sound and vibration, so setSound
        // and setVibrate take effect only on earlier versions; the pattern alternates wait and
        // vibrate times in milliseconds, starting with a 1000 ms wait.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(mContext,CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(mContext.getResources().getString(R.string.daily_verse_notification_title))
                        .setContentText(mContext.getResources().getString(R.string.daily_verse_notification_checkout))
                        .setSound(alarmSound)
                        .setAutoCancel(true)
                        .setWhen(time)
                        .setContentIntent(pendingIntent)
                        .setChannelId(CHANNEL_ID)
                        .setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 });
        // Posting with an id that is already shown replaces that notification, so repeats of one
        // type do not stack.
        mNotificationManager.notify(notification_type, mBuilder.build());
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CHANNEL_ID = mContext.getResources().getString(R.string.app_name);
            CharSequence name = mContext.getString(R.string.app_name);
            String description = mContext.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Creating a channel with an id that already exists does not add a second channel, so
            // running this on every broadcast leaves one channel.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(channel);
            }
        }
    }
}
