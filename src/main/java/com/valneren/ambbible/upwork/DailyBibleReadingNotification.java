package com.valneren.ambbible.upwork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valneren.ambbible.R;
import com.valneren.ambbible.ac.DailyReadingPlanActivity;
import com.valneren.ambbible.ac.Utility;

/**
 * Posts the daily reading reminder when the alarm set by DailyReadingPlanActivity fires. The
 * switch in that screen does not cancel the alarm, so nothing is posted while it is off.
 */
public class DailyBibleReadingNotification extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Utility.getBibleREadingNotification(context)) {
            ReminderNotification.post(context, 11, R.string.alarm_text_reading, R.string.daily_reading_notification_checkout,
                    DailyReadingPlanActivity.createIntent());
        }
    }
}
