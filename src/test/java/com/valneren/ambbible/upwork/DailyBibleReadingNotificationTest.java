/*
 * Robolectric tests of the daily reading reminder receiver. Each test sets the reminder preference
 * through Utility and then calls fireAlarm. fireAlarm broadcasts straight to
 * DailyBibleReadingNotification and returns the shadow NotificationManager to inspect. When the
 * reminder is on, exactly one notification is posted, and its tap opens DailyReadingPlanActivity.
 * When it is off, nothing is posted.
 */
package com.valneren.ambbible.upwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.valneren.ambbible.R;
import com.valneren.ambbible.ac.DailyReadingPlanActivity;
import com.valneren.ambbible.ac.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class DailyBibleReadingNotificationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private ShadowNotificationManager fireAlarm() {
        // An explicit Intent naming the receiver class delivers the broadcast to that receiver
        // only.
        context.sendBroadcast(new Intent(context, DailyBibleReadingNotification.class));
        // The broadcast is dispatched on the main looper, so idling runs onReceive before the
        // notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void reminderOnPostsANotificationThatOpensTheReadingPlan() {
        Utility.setBibleREadingNotification(context, true);

        ShadowNotificationManager notifications = fireAlarm();
        // Exactly one notification, so a second post from a single broadcast would fail here.
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        // The PendingIntent must be one that starts an activity, not a broadcast or service one.
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        assertEquals(DailyReadingPlanActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void reminderOffPostsNothing() {
        Utility.setBibleREadingNotification(context, false);

        assertEquals(0, fireAlarm().size());
    }
}
