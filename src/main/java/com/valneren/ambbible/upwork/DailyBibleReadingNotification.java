package com.valneren.ambbible.upwork;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.valneren.ambbible.R;
import com.valneren.ambbible.ac.DailyReadingPlanActivity;
import com.valneren.ambbible.ac.Utility;

/**
 * Posts the daily reading reminder when the alarm set by DailyReadingPlanActivity fires. The
 * switch in that screen does not cancel the alarm, so nothing is posted while it is off.
 */
public class DailyBibleReadingNotification extends BroadcastReceiver {

    private static final String CHANNEL_ID = "alarm_channel";
    // The request code of the alarm, used as the notification id too.
    private static final int NOTIFICATION_ID = 11;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Utility.getBibleREadingNotification(context)) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getResources().getString(R.string.app_name);
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH));
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, DailyReadingPlanActivity.createIntent(), PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getResources().getString(R.string.alarm_text_reading))
                .setContentText(context.getResources().getString(R.string.daily_reading_notification_checkout))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent);

        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
