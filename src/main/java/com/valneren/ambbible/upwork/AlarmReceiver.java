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
import com.valneren.ambbible.ac.knowyourmemoryverses.MMMainActivity;

import yuku.afw.storage.Preferences;

/**
 * Fired by the daily quiz reminder alarm of the memory-verse settings. While the reminder is on,
 * it posts a notification that opens MMMainActivity with IS_FOR_QUIZ.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "alarm_channel";
    private static final int NOTIFICATION_ID = 11;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Turning the reminder off does not cancel the alarm, so the flag is checked here.
        if (!Preferences.getBoolean(context.getString(R.string.pref_quiz_noti_show_key), true)) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        Intent contentIntent = new Intent(context, MMMainActivity.class).putExtra("IS_FOR_QUIZ", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.daily_verse_quiz_title))
                .setContentText(context.getString(R.string.daily_verse_quiz_checkout))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
