package com.valneren.ambbible.upwork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valneren.ambbible.R;
import com.valneren.ambbible.ac.knowyourmemoryverses.MMMainActivity;

import yuku.afw.storage.Preferences;

/**
 * Fired by the daily quiz reminder alarm of the memory-verse settings. While the reminder is on,
 * it posts a notification that opens MMMainActivity with IS_FOR_QUIZ.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Turning the reminder off does not cancel the alarm, so the flag is checked here.
        if (Preferences.getBoolean(context.getString(R.string.pref_quiz_noti_show_key), true)) {
            ReminderNotification.post(context, 13, R.string.daily_verse_quiz_title, R.string.daily_verse_quiz_checkout,
                    new Intent(context, MMMainActivity.class).putExtra("IS_FOR_QUIZ", true));
        }
    }
}
