/*
 * Static state shared by the player controls and receiver: three flags, SONG_NUMBER, and three
 * Handler fields that start null until assigned.
 */
package com.valneren.ambbible.audiodramatized;

import android.os.Handler;

public class PlayerConstantsDramatized {

	public static boolean SONG_REPEAT = false;
	public static boolean SONG_CHANGED = false;
	public static boolean SONG_PAUSED = false;

	public static int SONG_NUMBER = 0;
	public static Handler SONG_CHANGE_HANDLER;
	public static Handler PLAY_PAUSE_HANDLER;
	public static Handler PROGRESSBAR_HANDLER;
}
