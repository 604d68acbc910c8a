package com.valneren.ambbible.upwork;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.valneren.ambbible.R;
import com.valneren.ambbible.ac.DramatizedBibleReadingActivity;
import com.valneren.ambbible.ac.Utility;

/**
 * The daily alarm set in DramatizedBibleReadingActivity's reminder dialog. Turning the reminder
 * off there does not cancel the alarm, so the reminder's flag is checked here.
 */
public class DailyBibleReadingDramatizedNotification extends BroadcastReceiver {

    private static final String CHANNEL_ID = "dramatized_reading_channel";
    private static final int NOTIFICATION_ID = 12;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Utility.getDramatizedBibleREadingNotification(context)) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, DramatizedBibleReadingActivity.createIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.menuDramatizedBibleChapter))
                .setContentText(context.getString(R.string.alarm_text_dramatized_reading))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
