package com.valneren.ambbible.upwork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valneren.ambbible.R;
import com.valneren.ambbible.ac.DramatizedBibleReadingActivity;
import com.valneren.ambbible.ac.Utility;

/**
 * The daily alarm set in DramatizedBibleReadingActivity's reminder dialog. Turning the reminder
 * off there does not cancel the alarm, so the reminder's flag is checked here.
 */
public class DailyBibleReadingDramatizedNotification extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Utility.getDramatizedBibleREadingNotification(context)) {
            ReminderNotification.post(context, 12, R.string.menuDramatizedBibleChapter, R.string.alarm_text_dramatized_reading,
                    DramatizedBibleReadingActivity.createIntent());
        }
    }
}
