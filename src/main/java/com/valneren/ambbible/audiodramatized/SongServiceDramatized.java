/*
 * A started foreground service that owns one MediaPlayer for its whole life. Each start command
 * resets that player onto DramaizedChapterActivity.currentAudioFilePath and prepares it
 * asynchronously, and onPrepared starts playback. Play, pause and seek requests arrive as Messages
 * on the two handlers it publishes in PlayerConstantsDramatized, which are set only between
 * onCreate and onDestroy. Each state change ends in refreshControls, which rebuilds the
 * notification from the shared SONG_PAUSED flag and updates DramaizedChapterActivity. A
 * self-rescheduling Runnable reports progress to PROGRESSBAR_HANDLER.
 */
package com.valneren.ambbible.audiodramatized;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.valneren.ambbible.R;
import com.valneren.ambbible.ac.DramaizedChapterActivity;

/**
 * Plays DramaizedChapterActivity.currentAudioFilePath, a local file or a stream URL. The controls
 * reach it through the handlers it puts in PlayerConstantsDramatized, and its notification's
 * buttons through NotificationBroadcastDramatized, whose action strings they send.
 */
public class SongServiceDramatized extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * These are the actions on the notification's button intents, so the receiver must compare
     * against the same strings.
     */
    private static final String NOTIFY_PLAY = "com.valneren.kingjamesbiblelite.audio.play";
    private static final String NOTIFY_PAUSE = "com.valneren.kingjamesbiblelite.audio.pause";
    private static final String NOTIFY_NEXT = "com.valneren.kingjamesbiblelite.audio.next";
    private static final String NOTIFY_PREVIOUS = "com.valneren.kingjamesbiblelite.audio.previous";
    private static final String NOTIFY_DELETE = "com.valneren.kingjamesbiblelite.audio.delete";

    /**
     * The same id on every startForeground call replaces the one notification instead of adding
     * another.
     */
    private static final int NOTIFICATION_ID = 1111;
    private static final String CHANNEL_ID = "dramatized_audio";

    private MediaPlayer mp;
    /**
     * With no Looper given, this Handler binds to the thread that creates the service, so
     * progressUpdate runs on the main thread alongside the player callbacks.
     */
    private final Handler progressHandler = new Handler();

    /**
     * Once a second while playing: position and duration in ms, and the percent played.
     */
    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            // While paused, or with no listener, nothing is sent, but the loop below still
            // reschedules.
            if (mp.isPlaying() && PlayerConstantsDramatized.PROGRESSBAR_HANDLER != null) {
                int position = mp.getCurrentPosition();
                int duration = mp.getDuration();
                // Position 30000 ms of 120000 ms gives 25. The long multiply keeps position * 100
                // from overflowing int, and a duration of 0 or less yields 0 instead of dividing
                // by it.
                Integer[] data = {position, duration, duration > 0 ? (int) (position * 100L / duration) : 0};
                PlayerConstantsDramatized.PROGRESSBAR_HANDLER.obtainMessage(0, data).sendToTarget();
            }
            // Rescheduling is unconditional, so the loop runs from onCreate until onDestroy
            // removes it.
            progressHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once here and reused; onStartCommand resets it for each new file.
        mp = new MediaPlayer();
        mp.setOnPreparedListener(this);
        mp.setOnCompletionListener(this);
        // Media keys go to NotificationBroadcastDramatized while this service lives.
        ((AudioManager) getSystemService(AUDIO_SERVICE)).registerMediaButtonEventReceiver(new ComponentName(this, NotificationBroadcastDramatized.class));
        // obj is the text of R.string.play or R.string.pause (ControlsDramatized.sendMessage).
        PlayerConstantsDramatized.PLAY_PAUSE_HANDLER = new Handler(msg -> {
            // The message text is compared with localized strings, so a sender must build it from
            // these same resources; any other text changes nothing but still refreshes the
            // controls.
            if (getString(R.string.play).equals(msg.obj)) {
                mp.start();
                PlayerConstantsDramatized.SONG_PAUSED = false;
            } else if (getString(R.string.pause).equals(msg.obj)) {
                mp.pause();
                PlayerConstantsDramatized.SONG_PAUSED = true;
            }
            refreshControls();
            return true;
        });
        // Next and previous move the position by SONG_NUMBER seconds and play on.
        PlayerConstantsDramatized.SONG_CHANGE_HANDLER = new Handler(msg -> {
            // At 5000 ms with SONG_NUMBER of -10, the target 5000 - 10000 is clamped to 0; a
            // positive SONG_NUMBER skips ahead.
            mp.seekTo(Math.max(0, mp.getCurrentPosition() + PlayerConstantsDramatized.SONG_NUMBER * 1000));
            mp.start();
            PlayerConstantsDramatized.SONG_PAUSED = false;
            refreshControls();
            return true;
        });
        // Starts the once-a-second progress loop.
        progressHandler.post(progressUpdate);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Needed because a start command can reach a running service whose player already has
            // a source; setDataSource is only allowed on a player in its idle state.
            mp.reset();
            mp.setDataSource(DramaizedChapterActivity.currentAudioFilePath);
            // Playback starts later, in onPrepared; until then the notification shows whatever
            // SONG_PAUSED already holds.
            mp.prepareAsync();
            showNotification();
        } catch (Exception e) {
            // A bad path or any setup exception ends the service at once.
            stopSelf();
        }
        // If the system kills the service, it is not recreated.
        return START_NOT_STICKY;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        player.start();
        PlayerConstantsDramatized.SONG_PAUSED = false;
        refreshControls();
    }

    /**
     * Also called after a playback error, so a failed stream ends the same way.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        // With SONG_REPEAT set, the same file restarts from 0 and the service keeps running.
        if (PlayerConstantsDramatized.SONG_REPEAT) {
            player.seekTo(0);
            player.start();
        } else {
            stopSelf();
            DramaizedChapterActivity.hidePlayerLayout();
        }
    }

    @Override
    public void onDestroy() {
        // The progress loop is removed before the player is released, so progressUpdate never
        // calls a released player.
        progressHandler.removeCallbacks(progressUpdate);
        // Cleared so controls stop posting to a service that is gone.
        PlayerConstantsDramatized.PLAY_PAUSE_HANDLER = null;
        PlayerConstantsDramatized.SONG_CHANGE_HANDLER = null;
        ((AudioManager) getSystemService(AUDIO_SERVICE)).unregisterMediaButtonEventReceiver(new ComponentName(this, NotificationBroadcastDramatized.class));
        mp.release();
        // true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * Keeps the notification and the chapter screen in step after each change of play state.
     */
    private void refreshControls() {
        showNotification();
        DramaizedChapterActivity.changeUI();
    }

    /**
     * The chapter, with Previous, Play or Pause, Next and Stop; tapping it opens the chapter list of
     * the book saved in FastSave.
     */
    private void showNotification() {
        Notification.Builder builder;
        // Channels exist only from Android O; creating a channel with an existing id leaves it as
        // it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.menuDramatizedAudioBible), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // When paused, the second button reads Play and sends NOTIFY_PLAY; otherwise it reads
        // Pause and sends NOTIFY_PAUSE. The title adds 1 to the 0-based chapter position, so
        // position 2 shows chapter 3. The compact view keeps Previous, Play/Pause and Next and
        // leaves Stop out.
        boolean paused = PlayerConstantsDramatized.SONG_PAUSED;
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(DramaizedChapterActivity.bookInfo.shortName + " " + (DramaizedChapterActivity.clickPositionOfChapter + 1))
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, DramaizedChapterActivity.class), PendingIntent.FLAG_UPDATE_CURRENT))
                .addAction(0, getString(R.string.label_previous), broadcast(NOTIFY_PREVIOUS))
                .addAction(0, getString(paused ? R.string.play : R.string.pause), broadcast(paused ? NOTIFY_PLAY : NOTIFY_PAUSE))
                .addAction(0, getString(R.string.label_next), broadcast(NOTIFY_NEXT))
                .addAction(0, getString(R.string.label_stop), broadcast(NOTIFY_DELETE))
                .setStyle(new Notification.MediaStyle().setShowActionsInCompactView(0, 1, 2));
        // Each call also keeps the service in the foreground under the same notification.
        startForeground(NOTIFICATION_ID, builder.build());
    }

    private PendingIntent broadcast(String action) {
        Intent intent = new Intent(this, NotificationBroadcastDramatized.class).setAction(action);
        // All four intents use request code 0, but their actions differ, so each keeps its own
        // PendingIntent.
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
