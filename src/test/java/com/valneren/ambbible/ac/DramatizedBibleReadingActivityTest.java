/*
 * Runs the dramatized reading-of-the-day screen against AudioHost, with today's chapter fixed in
 * the "MyPrefs" preferences. The tests check that the screen streams that chapter and toggles play
 * and pause. They also check that its reminder alarm posts a notification only while the reminder
 * switch is on. setUp seeds the preferences and registers a 10-second clip for the chapter's http
 * URL before any screen opens, and tearDown resets AudioHost after each test.
 */
package com.valneren.ambbible.ac;

import static com.valneren.ambbible.ac.AudioHost.player;
import static com.valneren.ambbible.ac.AudioHost.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneren.ambbible.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DramatizedBibleReadingActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        AudioHost.setUp(new File(tmp.getRoot(), "KJVBibleAudio"));
        // Today's chapter is John 3 (book id 42).
        String today = new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime());
        // Each key ends with today's MM/dd/yyyy string. commit writes before returning, so the
        // values are present when the activity is built.
        AudioHost.app().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putBoolean("chapter" + today, true)
                .putInt("book_id" + today, 42).putInt("chapter_id" + today, 3).commit();
        // Registered under the http form of the chapter URL, with a 10000 ms duration and no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AudioHost.url("http", "audio/ENGKJVN2DA/John_3.mp3")),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    @After
    public void tearDown() {
        AudioHost.tearDown();
    }

    private static int iconOf(ImageView view) {
        // Returns the resource id the view's drawable was created from, so the icon can be
        // compared with R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void chapterOfTheDayStreamsAndItsButtonPausesAndPlays() {
        // Built from createIntent(); after pumping, the screen must already be streaming John 3
        // without any tap.
        DramatizedBibleReadingActivity reading = Robolectric.buildActivity(DramatizedBibleReadingActivity.class,
                DramatizedBibleReadingActivity.createIntent()).setup().get();
        pump();
        assertEquals("John 3", ((TextView) reading.findViewById(R.id.txtBookName)).getText().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
        ImageView button = reading.findViewById(R.id.imgPlayPause);
        assertTrue(button.isShown());

        // Each tap flips both the player state and the icon: paused shows the play icon, and
        // playing shows the pause icon.
        button.performClick();
        pump();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player()).getState());
        assertEquals(R.drawable.ic_action_play, iconOf(button));
        button.performClick();
        pump();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
        assertEquals(R.drawable.ic_action_pause, iconOf(button));
    }

    @Test
    public void reminderPostsOnlyWhileItsSwitchIsOnAndOpensTheChapterOfTheDay() throws Exception {
        // Built without createIntent() here, since only the menu and the alarm are used.
        DramatizedBibleReadingActivity reading = Robolectric.buildActivity(DramatizedBibleReadingActivity.class).setup().get();
        pump();
        shadowOf(reading).clickMenuItem(R.id.menuReadingAlarm);
        DialogInterface dialog = ShadowDialog.getLatestDialog();
        TextView toggle = ((androidx.appcompat.app.AlertDialog) dialog).findViewById(R.id.toggle_noti);
        // The first click switches the reminder on; the same view is clicked again later to switch
        // it off.
        toggle.performClick();
        ((androidx.appcompat.app.AlertDialog) dialog).findViewById(R.id.txtNotiTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        // Confirming 07:30 schedules the daily alarm read back below.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlarmManager alarms = (AlarmManager) reading.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        NotificationManager notifications = (NotificationManager) reading.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sending the alarm's PendingIntent by hand stands for the alarm firing; with the switch
        // on, exactly one notification is posted, and its tap opens
        // DramatizedBibleReadingActivity.
        alarm.operation.send();
        pump();
        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(DramatizedBibleReadingActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Clearing first means the later count of zero reflects only the second firing.
        notifications.cancelAll();
        // With the switch off, the same alarm firing must post nothing.
        toggle.performClick();
        alarm.operation.send();
        pump();
        assertEquals(0, shadowOf(notifications).size());
    }
}
