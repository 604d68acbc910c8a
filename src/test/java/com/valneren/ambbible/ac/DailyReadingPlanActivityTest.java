/*
 * Drives the daily reading-plan screen and its reminder dialog under Robolectric. Today's book and
 * chapter are read back from the "MyPrefs" preferences under keys ending in today's MM/dd/yyyy
 * string. The tests compare the listed verses with the database, check that a tapped verse opens
 * the reader at that verse, and check that the reminder dialog plus a time picker schedules a
 * repeating alarm.
 */
package com.valneren.ambbible.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.valneren.ambbible.IsiActivity;
import com.valneren.ambbible.R;
import com.valneren.ambbible.upwork.DailyBibleReadingNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import yuku.alkitab.util.Ari;

@RunWith(RobolectricTestRunner.class)
public class DailyReadingPlanActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so its views and list are
     * filled before the test reads them.
     */
    private static DailyReadingPlanActivity open() {
        return Robolectric.buildActivity(DailyReadingPlanActivity.class).setup().get();
    }

    /**
     * Returns the int stored under the key followed by today's formatted date, for example
     * "book_id" plus the day string, or -1 when nothing is stored under it.
     */
    private static int todays(Context context, String key) {
        String today = new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime());
        return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt(key + today, -1);
    }

    /**
     * Reads every adapter item rather than only the rows laid out on screen, so a long chapter is
     * compared whole.
     */
    private static List<String> listed(DailyReadingPlanActivity activity) {
        ListView list = activity.findViewById(R.id.chapter);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add((String) list.getAdapter().getItem(i));
        }
        return items;
    }

    @Test
    public void listsEveryVerseOfTodaysChapterAndTheSameChapterAllDay() {
        DailyReadingPlanActivity activity = open();
        int book = todays(activity, "book_id");
        int chapter = todays(activity, "chapter_id");

        // Verses come back in verse_id order, the order the list is expected to show them in.
        Cursor c = new DataBaseHelper(activity).getReadableDatabase().rawQuery("SELECT verse_text FROM tb_kjv_verses"
                + " WHERE book_id = ? AND chapter_id = ? ORDER BY verse_id", new String[]{String.valueOf(book), String.valueOf(chapter)});
        List<String> chapterText = new ArrayList<>();
        while (c.moveToNext()) {
            chapterText.add(c.getString(0));
        }
        c.close();
        // The size check keeps two empty lists from passing as equal.
        assertTrue(chapterText.size() > 0);
        assertEquals(chapterText, listed(activity));
        String title = ((TextView) activity.findViewById(R.id.title)).getText().toString();
        // The title must end with a space and the chapter number; the failure message shows the
        // title.
        assertTrue(title, title.endsWith(" " + chapter));

        // A second screen opened the same day must show the same chapter and title as the first.
        DailyReadingPlanActivity again = open();
        assertEquals(chapterText, listed(again));
        assertEquals(title, ((TextView) again.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void tapOnAVerseOpensTheReaderAtThatVerse() {
        DailyReadingPlanActivity activity = open();
        ListView list = activity.findViewById(R.id.chapter);
        // Position 1 is the second item, so the reader is expected at verse 2 of today's chapter.
        shadowOf(list).performItemClick(1);

        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(IsiActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(Ari.encode(todays(activity, "book_id"), todays(activity, "chapter_id"), 2), reader.getIntExtra("ari", -1));
    }

    @Test
    public void reminderSwitchedOnAndTimePicked0730SetsADailyAlarmAt0730() {
        DailyReadingPlanActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.menuReadingAlarm);
        Dialog reminder = ShadowDialog.getLatestDialog();
        // Switching the toggle on must store the reminder setting before any time is picked.
        reminder.findViewById(R.id.toggle_noti).performClick();
        assertTrue(Utility.getBibleREadingNotification(activity.getApplicationContext()));

        reminder.findViewById(R.id.txtNotiTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets 07:30 on the picker and the positive button confirms it; the alarm is
        // read back only after this.
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        // The alarm must wake the device, repeat once a day and fire a PendingIntent aimed at
        // DailyBibleReadingNotification.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(DailyBibleReadingNotification.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // Today while 07:30 has not passed (within the current minute counts), else tomorrow.
        long fromNow = alarm.triggerAtTime - System.currentTimeMillis();
        // The window runs from one minute back to one day ahead: at 07:30:40 a trigger at 07:30:00
        // is 40000 ms back and passes, while at 07:31 the trigger must fall tomorrow.
        assertTrue(fromNow > -60_000 && fromNow <= AlarmManager.INTERVAL_DAY);
        // The dialog's time label shows the pick in 12-hour form with AM.
        assertEquals("7:30 AM", ((TextView) reminder.findViewById(R.id.txtNotiTime)).getText().toString());
    }
}
