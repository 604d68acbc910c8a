package com.valneren.ambbible.upwork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// SHELL (issue 5 fills it).
public class DailyBibleReadingNotification extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
