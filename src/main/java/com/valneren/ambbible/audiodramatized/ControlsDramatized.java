/*
 * Turns player commands into messages on the shared handlers in PlayerConstantsDramatized. Play
 * and pause post a Message to PLAY_PAUSE_HANDLER with a string resource's text as its obj. Next
 * and previous return early unless SongServiceDramatized is running, then set SONG_NUMBER, post an
 * empty message to SONG_CHANGE_HANDLER and clear SONG_PAUSED. Every method catches any exception,
 * so a handler that is still null makes the call do nothing.
 */
package com.valneren.ambbible.audiodramatized;

import android.content.Context;
import android.os.Message;

import com.valneren.ambbible.R;

public class ControlsDramatized {

	static String LOG_CLASS = "Controls";
	
	/**
	 * Play song control
	 * @param context
	 */
	public static void playControl(Context context){
		sendMessage(context.getResources().getString(R.string.play));
	}
	
	/**
	 * Pause song control
	 * @param context
	 */
	public static void pauseControl(Context context){
		sendMessage(context.getResources().getString(R.string.pause));
	}
	
	/**
	 * Next song control
	 * @param context
	 */
	public static void nextControl(Context context){
		try{
			if (!UtilFunctionsDramatized.isServiceRunning(SongServiceDramatized.class.getName(),context)){
				return;
			}
			// SONG_NUMBER is written before the message is posted, so the value is already set
			// when the message is handled; previousControl writes -5 instead.
			PlayerConstantsDramatized.SONG_NUMBER = 5;
			PlayerConstantsDramatized.SONG_CHANGE_HANDLER.sendMessage(PlayerConstantsDramatized.SONG_CHANGE_HANDLER.obtainMessage());
			
			PlayerConstantsDramatized.SONG_PAUSED=false;
		}catch(Exception e){
		}
	}
	
	/**
	 * Previous song control
	 * @param context
	 */
	public static void previousControl(Context context){
		try{
			if (!UtilFunctionsDramatized.isServiceRunning(SongServiceDramatized.class.getName(),context)){
				return;
			}
			PlayerConstantsDramatized.SONG_NUMBER = -5;
			PlayerConstantsDramatized.SONG_CHANGE_HANDLER.sendMessage(PlayerConstantsDramatized.SONG_CHANGE_HANDLER.obtainMessage());
			PlayerConstantsDramatized.SONG_PAUSED=false;
		}catch(Exception e){
		}
	}
	
	private static void sendMessage(String msg){
		try{
			Message message = PlayerConstantsDramatized.PLAY_PAUSE_HANDLER.obtainMessage(0,msg);
			PlayerConstantsDramatized.PLAY_PAUSE_HANDLER.sendMessage(message);
		}catch(Exception e){
		}
	}
}
