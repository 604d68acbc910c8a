/*
 * Posts a push notification that opens a given intent when tapped, and cancels a fixed-id
 * notification on request. showPushNotification stores the context and the system
 * NotificationManager in static fields, then on Android 8.0 and later calls
 * createNotificationChannel. That method reads those fields and sets CHANNEL_ID, and the builder
 * reads CHANNEL_ID afterwards, so this order must hold. Exceptions in either public method are
 * caught and never reach the caller.
 */
package com.valneren.ambbible.ac.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.valneren.ambbible.R;

public class AppNotificationManager {
    /**
     * Static state written by showPushNotification and read by createNotificationChannel; each
     * call overwrites the values of the one before.
     */
    private static NotificationManager mNotificationManager;
    private static Context mContext;
    /**
     * Empty until createNotificationChannel sets it to the app name; below Android 8.0 it stays
     * empty, and those versions ignore channel ids.
     */
    private static String CHANNEL_ID = "";

    private static final int SPAM_NOTI_ID = 10002;
    private static final int PREMIUM_PURCHASES = 10003;
    private static final int EDIT_PROFILE = 10004;
    private static final int FORCE_UPDATE_ID = 10005;

    public static void showPushNotification(Context context, String title, String message, Intent notificationIntent) {
        try {
            mContext = context;
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            // The current time in milliseconds, cast to int so only its low 32 bits remain, serves
            // as both notification id and request code, so pushes posted at different times do not
            // replace each other.
            int mNotificationId = (int) Math.abs(System.currentTimeMillis());

            int icon = R.drawable.ic_add_alert_white_48dp;// your app's icon
            @SuppressWarnings("deprecation")
            Notification notification = new Notification(icon, message, System.currentTimeMillis());
            // NEW_TASK is needed to start an activity from a non-activity context; SINGLE_TOP with
            // CLEAR_TOP reuses an existing instance of the target at the top of its task instead
            // of stacking a second one.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The notification id as request code gives each notification its own PendingIntent,
            // so a later push does not replace the extras of an earlier one.
            PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context, mNotificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel();
            }
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(message);
            mBuilder.setSmallIcon(R.drawable.ic_add_alert_white_48dp);
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setContentIntent(pendingNotificationIntent);
            notification = mBuilder.getNotification();
            // AUTO_CANCEL removes the notification once it is tapped; ONLY_ALERT_ONCE keeps a
            // re-post under the same id from sounding again.
            notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
            // Default notification ringtone and default vibration; from Android 8.0 the channel's
            // settings govern sound and vibration instead.
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notification.sound = soundUri;
            notification.defaults = Notification.DEFAULT_VIBRATE;
            mNotificationManager.notify(mNotificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers a default-importance channel named after the app; registering an id that already
     * exists does not add a second channel, so calling this on every push leaves one channel.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CHANNEL_ID = mContext.getResources().getString(R.string.app_name);
            CharSequence name = mContext.getString(R.string.app_name);
            String description = mContext.getString(R.string.app_name);

            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);

            if (mNotificationManager != null)
                mNotificationManager.createNotificationChannel(channel);
        }
    }


    /**
     * Cancels whatever notification was posted under PREMIUM_PURCHASES; any exception is swallowed
     * without logging.
     */
    public static void dismissFreeTrialEndNotification(Context context) {
        try {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(PREMIUM_PURCHASES);
        } catch (Exception e) {
        }
    }


}
