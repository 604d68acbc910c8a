/*
 * Two static helpers for the dramatized audio screens: checking whether a service is running by
 * its class name, and formatting a playback time.
 */
package com.valneren.ambbible.audiodramatized;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Locale;

public class UtilFunctionsDramatized {

    /**
     * True while the service of that class name runs in this app.
     */
    public static boolean isServiceRunning(String serviceClassName, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The name is matched in full, so callers pass a value such as
        // SongServiceDramatized.class.getName().
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.service.getClassName().equals(serviceClassName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Milliseconds as m:ss.
     */
    public static String getDuration(long milliseconds) {
        long seconds = milliseconds / 1000;
        // 125000 ms gives 125 s, so "2:05"; Locale.US keeps the digits ASCII whatever the device
        // language.
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
