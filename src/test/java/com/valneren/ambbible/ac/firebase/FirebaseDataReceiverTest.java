/*
 * Tests what a push does. push() sends an ordered broadcast with the c2dm RECEIVE action and a
 * JSON payload in extra "t", idles the looper, and returns the notifications that have been
 * posted. A type "1" message is opened by its notification as SplashScreen with from_push set; the
 * splash starts home, and home shows the alert text in a dialog only once. A type "2" push makes
 * home start ACTION_VIEW on its url with the surrounding spaces removed. A push with an empty
 * alert posts no notification.
 */
package com.valneren.ambbible.ac.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.valneren.ambbible.ac.HomeMenuActivity;
import com.valneren.ambbible.ac.base.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseDataReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns every notification posted so far, not only those from this push, so the counts
     * assume a fresh application for each test.
     */
    private List<Notification> push(String payload) {
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("t", payload), null);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void messagePushOpensSplashFromPushAndHomeShowsTheMessageOnce() {
        List<Notification> notifications = push("{\"alert\":\"Read Psalm 23 today\",\"title\":\"News\",\"type\":\"1\"}");
        assertEquals(1, notifications.size());
        // getSavedIntent reads the intent held inside the notification's PendingIntent, which is
        // what a tap on it would start.
        Intent opened = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("from_push", false));

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, opened).setup().get();
        // Read without advancing the clock, so with from_push the splash is expected to start home
        // during setup instead of after its usual delay.
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeMenuActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(HomeMenuActivity.class, home).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Read Psalm 23 today", shadowOf(dialog).getMessage().toString());
        // Clicking OK is expected to mark the message as shown, so the next home built from the
        // same intent must not show it again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Robolectric.buildActivity(HomeMenuActivity.class, home).setup();
        // Only one dialog has been shown across both home builds.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void linkPushOpensItsUrlAfterSplashAndHome() {
        // The url carries a leading and a trailing space; the ACTION_VIEW data must come out
        // trimmed.
        Intent opened = shadowOf(push("{\"alert\":\"Try it\",\"type\":\"2\",\"url\":\" https://example.org/app \"}").get(0).contentIntent).getSavedIntent();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, opened).setup().get();
        HomeMenuActivity home = Robolectric.buildActivity(HomeMenuActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/app", view.getDataString());
    }

    @Test
    public void pushWithEmptyAlertPostsNothing() {
        assertEquals(0, push("{\"alert\":\"\",\"title\":\"News\",\"type\":\"1\"}").size());
    }
}
