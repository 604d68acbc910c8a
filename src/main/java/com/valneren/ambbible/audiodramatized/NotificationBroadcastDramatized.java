/*
 * Receives media-button and custom-action broadcasts and routes them to ControlsDramatized.
 * Media-button events are filtered to key-down first. Headset hook and play/pause then toggle on
 * SONG_PAUSED, next and previous call their controls, and stop does nothing. The custom actions
 * map to play, pause, next and previous. The delete action stops SongServiceDramatized, hides two
 * static layouts of DramaizedChapterActivity and clears SONG_PAUSED. Any exception, such as a null
 * action or null extras, is caught and the broadcast is dropped.
 */
package com.valneren.ambbible.audiodramatized;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.valneren.ambbible.ac.DramaizedChapterActivity;

public class NotificationBroadcastDramatized extends BroadcastReceiver {

	public String ComponentName(){
		return this.getClass().getName();
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if(intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
				KeyEvent key = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
				// One press delivers both a down and an up event, so handling only ACTION_DOWN
				// makes each press act once.
				if(key.getAction() != KeyEvent.ACTION_DOWN)
					return;

				switch(key.getKeyCode()) {
				case KeyEvent.KEYCODE_HEADSETHOOK:
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
					if (!PlayerConstantsDramatized.SONG_PAUSED){
						ControlsDramatized.pauseControl(context);
					}else{
						ControlsDramatized.playControl(context);
					}
					break;			case KeyEvent.KEYCODE_MEDIA_STOP:
					break;
				case KeyEvent.KEYCODE_MEDIA_NEXT:
					Log.d("TAG","TAG: KEYCODE_MEDIA_NEXT");
					ControlsDramatized.nextControl(context);
					break;
				case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
					Log.d("TAG","TAG: KEYCODE_MEDIA_PREVIOUS");
					ControlsDramatized.previousControl(context);
					break;
				}
			} else if (intent.getAction().equals("com.valneren.kingjamesbiblelite.audio.play")) {
                ControlsDramatized.playControl(context);
            } else if (intent.getAction().equals("com.valneren.kingjamesbiblelite.audio.pause")) {
                ControlsDramatized.pauseControl(context);
            } else if (intent.getAction().equals("com.valneren.kingjamesbiblelite.audio.next")) {
                ControlsDramatized.nextControl(context);
            } else if (intent.getAction().equals("com.valneren.kingjamesbiblelite.audio.delete")) {
            	// The service is stopped first, so it stays stopped even if a null layout field
            	// makes the next lines throw, which also skips the SONG_PAUSED reset.
            	context.stopService(new Intent(context, SongServiceDramatized.class));
                DramaizedChapterActivity.linearLayoutMusicList.setVisibility(View.GONE);
                DramaizedChapterActivity.linearLayoutPlayingSong.setVisibility(View.GONE);;
                PlayerConstantsDramatized.SONG_PAUSED =false;
            } else if (intent.getAction().equals("com.valneren.kingjamesbiblelite.audio.previous")) {
                ControlsDramatized.previousControl(context);
            }
		}catch(Exception e){

		}
	}
}
