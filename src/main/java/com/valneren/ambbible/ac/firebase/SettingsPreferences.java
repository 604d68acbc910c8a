/*
 * Reads and writes a few app settings in one private SharedPreferences file, with one getter and
 * one setter per key. Each setter commits synchronously, so the value is on disk before it
 * returns. Getters fall back to "" for the date, true for first time, false for the dialog flag
 * and null for the dialog message. ParseNotificationReceiver writes the dialog flag and message
 * when a type "1" push arrives.
 */
package com.valneren.ambbible.ac.firebase;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPreferences {

    private static final String DATE_YESTERDAY = "date_yesterday";
    private static final String FIRST_TIME = "first_time";
    private static final String NORMAL_DIALOG = "normal_dialog";
    private static final String NORMAL_DIALOG_MESSAGE = "normal_dialog_message";
    private static final String PREF = "setting_puzzle_pref";

    public static void setYesterdayDate(Context mContext, String value) {
        SharedPreferences settings = mContext.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(DATE_YESTERDAY, value);
        // commit blocks until the write finishes and returns a success flag, which is not checked
        // here.
        editor.commit();
    }

    public static String getYesterdayDate(Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);
        return settings.getString(DATE_YESTERDAY, "");
    }

    public static void setFirstTime(Context mContext, boolean value) {
        SharedPreferences settings = mContext.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(FIRST_TIME, value);
        editor.commit();
    }

    public static boolean isFirstTime(Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);
        // Defaults to true, so an install with nothing stored yet counts as a first run.
        return settings.getBoolean(FIRST_TIME, true);
    }

    public static void setNormalDialogShow(Context mContext, boolean value) {
        SharedPreferences settings = mContext.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(NORMAL_DIALOG, value);
        editor.commit();
    }

    public static boolean isNormalDialogShow(Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);
        // Defaults to false: no dialog is pending until a push sets the flag.
        return settings.getBoolean(NORMAL_DIALOG, false);
    }

    public static void setNormalDialogMessage(Context mContext, String value) {
        SharedPreferences settings = mContext.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(NORMAL_DIALOG_MESSAGE, value);
        editor.commit();
    }

    public static String getNormalDialogMessage(Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);
        // Returns null rather than "" when nothing was stored, so an unset message differs from an
        // empty one.
        return settings.getString(NORMAL_DIALOG_MESSAGE, null);
    }
}
