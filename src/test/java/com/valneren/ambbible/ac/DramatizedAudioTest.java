/*
 * Exercises the dramatized audio Bible flow: searching the book list, opening a book's chapter
 * list, streaming or downloading a chapter, and controlling playback from the screen, the
 * foreground notification, a headset key and the permission prompt. AudioHost is set up around a
 * temporary audio folder before each test and torn down after it. Its player(), service,
 * serviceStarts and requests are what the tests inspect. ShadowMediaPlayer is told of a 10-second
 * clip for a source before that source is played, and each action is followed by pump() before its
 * effects are checked.
 */
package com.valneren.ambbible.ac;

import static com.valneren.ambbible.ac.AudioHost.player;
import static com.valneren.ambbible.ac.AudioHost.pump;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valneren.ambbible.R;
import com.valneren.ambbible.audiodramatized.NotificationBroadcastDramatized;
import com.valneren.ambbible.audiodramatized.PlayerConstantsDramatized;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import yuku.alkitab.model.Book;

@RunWith(RobolectricTestRunner.class)
public class DramatizedAudioTest {

    /**
     * Gives each test a fresh folder that is removed afterwards, so a file downloaded in one test
     * never shows up in another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File audioDir;

    @Before
    public void setUp() throws Exception {
        // Downloads are expected inside this KJVBibleAudio folder; later checks list it and read
        // files from it.
        audioDir = new File(tmp.getRoot(), "KJVBibleAudio");
        AudioHost.setUp(audioDir);
    }

    @After
    public void tearDown() {
        AudioHost.tearDown();
    }

    /**
     * Reads the book name of each row attached to the RecyclerView, in display order; rows not
     * laid out are left out.
     */
    private static List<String> bookNames(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.txtBookname)).getText().toString());
        }
        return texts;
    }

    /**
     * Opens a fresh book list and types the search text into its field, then pumps so the filtered
     * list is laid out before anyone reads it.
     */
    private static DramaizedAudioBibleActivity search(String text) {
        DramaizedAudioBibleActivity books = Robolectric.buildActivity(DramaizedAudioBibleActivity.class).setup().get();
        ((EditText) books.findViewById(R.id.edtSearch)).setText(text);
        pump();
        return books;
    }

    /** Taps the book row and opens the chapter list it starts. */
    private static DramaizedChapterActivity open(DramaizedAudioBibleActivity books, int position) {
        ((RecyclerView) books.findViewById(R.id.recycleview_book_list)).getChildAt(position).performClick();
        // The click only records an intent; the chapter screen is built from that same intent
        // here, so it receives the extras the book list put in.
        Intent next = shadowOf(books).getNextStartedActivity();
        DramaizedChapterActivity chapters = Robolectric.buildActivity(DramaizedChapterActivity.class, next).setup().get();
        pump();
        return chapters;
    }

    private static View row(int position) {
        // Goes through the static chapter list, so no activity handle is needed;
        // findViewHolderForAdapterPosition returns null for a position with no bound row, which
        // would throw here.
        return DramaizedChapterActivity.recycleview_chapter_list.findViewHolderForAdapterPosition(position).itemView;
    }

    private DramaizedChapterActivity playJohn3() {
        // MediaInfo(10000, 0) registers a 10000 ms clip with no preparation delay for this https
        // URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AudioHost.url("https", "audio/ENGKJVN2DA/John_3.mp3")),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        // The "john" search puts John at position 0, and row 2 of its chapter list is John 3.
        DramaizedChapterActivity chapters = open(search("john"), 0);
        row(2).findViewById(R.id.txtPlay).performClick();
        // The latest dialog right after the tap is the fetching dialog, which must be gone once
        // the pending work has been pumped.
        Dialog fetching = ShadowDialog.getLatestDialog();
        assertTrue(fetching.isShowing());
        pump();
        assertFalse(fetching.isShowing());
        return chapters;
    }

    @Test
    public void searchKeepsBooksStartingWithTheTextAndABookOpensOneRowPerChapter() {
        DramaizedAudioBibleActivity books = search("jo");
        // Results keep the list's order, so John sits at position 4 and is opened below by that
        // index.
        assertEquals(List.of("Joshua", "Job", "Joel", "Jonah", "John"), bookNames(books.findViewById(R.id.recycleview_book_list)));

        DramaizedChapterActivity chapters = open(books, 4);
        assertEquals("John", chapters.getTitle().toString());
        // There is one row per chapter: John has 21, and row 2 is labelled with chapter 3.
        assertEquals(21, DramaizedChapterActivity.recycleview_chapter_list.getAdapter().getItemCount());
        assertEquals("John 3", ((TextView) row(2).findViewById(R.id.txtBookname)).getText().toString());
    }

    @Test
    public void playStreamsTheChapterFromTheDbtHostAndShowsItAsNowPlaying() {
        DramaizedChapterActivity chapters = playJohn3();
        // Streaming leaves currentAudioFilePath set to the remote URL, and the service has been
        // started exactly once.
        assertEquals(AudioHost.url("https", "audio/ENGKJVN2DA/John_3.mp3"), DramaizedChapterActivity.currentAudioFilePath);
        assertEquals(1, AudioHost.serviceStarts);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
        assertEquals("John 3", DramaizedChapterActivity.textNowPlaying.getText().toString());
        assertTrue(DramaizedChapterActivity.layoutBottomPlayer.isShown());

        // Advancing the main looper by 2000 ms moves the clip to 2 s, shown as "0:02"; the total
        // comes from the 10000 ms registered earlier and shows as "0:10".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("0:02", ((TextView) chapters.findViewById(R.id.textBufferDuration)).getText().toString());
        assertEquals("0:10", ((TextView) chapters.findViewById(R.id.textDuration)).getText().toString());
    }

    private static void assertPaused(DramaizedChapterActivity chapters, boolean paused) {
        // Four signals must agree: the shared paused flag, the player state, and which of the play
        // and pause buttons is visible.
        assertEquals(paused, PlayerConstantsDramatized.SONG_PAUSED);
        assertEquals(paused ? ShadowMediaPlayer.State.PAUSED : ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
        assertEquals(paused, chapters.findViewById(R.id.btnPlay).isShown());
        assertEquals(!paused, chapters.findViewById(R.id.btnPause).isShown());
    }

    @Test
    public void pausePlayAndNextWorkThroughThePlayerButtons() {
        DramaizedChapterActivity chapters = playJohn3();
        assertPaused(chapters, false);
        chapters.findViewById(R.id.btnPause).performClick();
        pump();
        assertPaused(chapters, true);
        chapters.findViewById(R.id.btnPlay).performClick();
        pump();
        assertPaused(chapters, false);

        // One second of playback puts the position near 1000 ms; next then moves it to about 6000
        // and previous back to about 1000, so neither jump reaches an end of the 10000 ms clip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertMoves(chapters, R.id.btnNext, 5000);
        assertMoves(chapters, R.id.btnPrevious, -5000);
    }

    /** The button moves the position by that many ms, give or take the time the step takes. */
    private static void assertMoves(DramaizedChapterActivity chapters, int button, int ms) {
        int before = player().getCurrentPosition();
        chapters.findViewById(button).performClick();
        pump();
        // moved is the drift beyond the expected jump: before 1000, after 6030 and ms 5000 give
        // 30, which falls in the allowed 0 to 99.
        int moved = player().getCurrentPosition() - before - ms;
        assertTrue("off by " + moved, moved >= 0 && moved < 100);
    }

    @Test
    public void repeatRestartsAtTheEndAndWithoutItTheServiceStopsAndHidesThePlayer() {
        DramaizedChapterActivity chapters = playJohn3();
        // Repeat is switched on before the end; 10500 ms passes the 10000 ms end, so the clip must
        // have restarted and be less than 1000 ms in.
        chapters.findViewById(R.id.btnSongRepeat).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500));
        pump();
        assertTrue(PlayerConstantsDramatized.SONG_REPEAT);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
        assertTrue(player().getCurrentPosition() < 1000);
        assertTrue(DramaizedChapterActivity.layoutBottomPlayer.isShown());

        // With repeat switched off, the next 10000 ms reach the end again; this time the service
        // reference is cleared, the player released and the bottom player hidden.
        chapters.findViewById(R.id.btnSongRepeat).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        pump();
        assertNull(AudioHost.service);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player()).getState());
        assertFalse(DramaizedChapterActivity.layoutBottomPlayer.isShown());
    }

    @Test
    public void reopenedFromTheNotificationItShowsThePlayerThatActsOnThePlayingChapter() {
        playJohn3();
        // Replays the foreground notification's content intent to build a second chapter screen,
        // as a tap on the notification would.
        Notification notification = shadowOf(AudioHost.service.get()).getLastForegroundNotification();
        DramaizedChapterActivity reopened = Robolectric.buildActivity(DramaizedChapterActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        pump();
        assertTrue(reopened.findViewById(R.id.layoutBottomPlayer).isShown());
        // Pause on the reopened screen must act on the same player the first screen started.
        reopened.findViewById(R.id.btnPause).performClick();
        pump();
        assertPaused(reopened, true);
    }

    @Test
    public void stopEndsTheServiceAndHidesThePlayer() {
        DramaizedChapterActivity chapters = playJohn3();
        chapters.findViewById(R.id.btnStop).performClick();
        pump();
        assertNull(AudioHost.service);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player()).getState());
        assertFalse(DramaizedChapterActivity.layoutBottomPlayer.isShown());
    }

    private static List<String> actions(Notification notification) {
        List<String> actions = new ArrayList<>();
        // Unwraps each action's PendingIntent to its saved intent and collects the action strings
        // in button order.
        for (Notification.Action action : notification.actions) {
            actions.add(shadowOf(action.actionIntent).getSavedIntent().getAction());
        }
        return actions;
    }

    @Test
    public void notificationButtonsAndTheHeadsetKeyReachThePlayerAndDeleteStopsIt() throws Exception {
        DramaizedChapterActivity chapters = playJohn3();
        Notification notification = shadowOf(AudioHost.service.get()).getLastForegroundNotification();
        assertEquals("John 3", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        String audio = "com.valneren.kingjamesbiblelite.audio.";
        assertEquals(List.of(audio + "previous", audio + "pause", audio + "next", audio + "delete"), actions(notification));

        // Action 1 is pause. Afterwards a new notification is posted whose action 1 is play, so
        // the variable is refreshed before it is read.
        notification.actions[1].actionIntent.send();
        pump();
        assertPaused(chapters, true);
        notification = shadowOf(AudioHost.service.get()).getLastForegroundNotification();
        assertEquals(audio + "play", actions(notification).get(1));
        // A headset hook key sent straight to NotificationBroadcastDramatized must bring the
        // paused player back to playing.
        Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON, null, chapters, NotificationBroadcastDramatized.class)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        chapters.sendBroadcast(key);
        pump();
        assertPaused(chapters, false);

        // Action 3 of the refreshed notification is delete, which must end the service and release
        // the player.
        notification.actions[3].actionIntent.send();
        pump();
        assertNull(AudioHost.service);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player()).getState());
        assertFalse(DramaizedChapterActivity.linearLayoutPlayingSong.isShown());
    }

    @Test
    public void downloadSavesTheChapterUnderItsNameHidesItsIconAndPlayThenUsesTheFile() throws Exception {
        open(search("john"), 0);
        row(2).findViewById(R.id.imgDownload).performClick();
        pump();
        // The saved name puts the chapter first and the code segment last, whereas the URL path
        // uses the code segment as a folder.
        File file = new File(audioDir, "John_3_ENGKJVN2DA.mp3");
        // The file bytes must match what the host served.
        assertArrayEquals(AudioHost.AUDIO, Files.readAllBytes(file.toPath()));
        // The LinkedHashSet drops repeats while keeping order, so the check is that this one path
        // was the only one fetched, however many times.
        assertEquals(List.of("/audio/ENGKJVN2DA/John_3.mp3"), new ArrayList<>(new LinkedHashSet<>(AudioHost.requests)));
        // Only the downloaded chapter loses its download icon; the row before it keeps its own.
        assertEquals(View.GONE, row(2).findViewById(R.id.imgDownload).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.imgDownload).getVisibility());

        // Requests are cleared so the play step can show that it fetches nothing.
        AudioHost.requests.clear();
        // Media info is now keyed by the local file path, the source play is expected to use for a
        // downloaded chapter.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        row(2).findViewById(R.id.txtPlay).performClick();
        pump();
        assertEquals(file.getPath(), DramaizedChapterActivity.currentAudioFilePath);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
        assertTrue(AudioHost.requests.isEmpty());
    }

    @Test
    public void aDownloadThatFailsSaysNothingOfASavedFile() {
        open(search("john"), 0);
        // The host is stopped before the tap so the download cannot complete.
        AudioHost.server.stop(0);
        row(2).findViewById(R.id.imgDownload).performClick();
        pump();
        // A failed download must show no toast and must leave the audio folder empty.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, audioDir.list().length);
    }

    @Test
    public void aBookWithoutAudioCodeEndsInTheLookupFailureWithoutCrashing() {
        // A hand-built Book with id 66 and one chapter, passed under the "bookinfo" extra, gives a
        // chapter list with a single row.
        Book book = new Book();
        book.bookId = 66;
        book.shortName = "Unknown";
        book.chapter_count = 1;
        Intent intent = new Intent(AudioHost.app(), DramaizedChapterActivity.class).putExtra("bookinfo", book);
        Robolectric.buildActivity(DramaizedChapterActivity.class, intent).setup();
        pump();
        // Play and download are both tried on that only row; neither may start the service, show
        // the player, send a request or write a file.
        row(0).findViewById(R.id.txtPlay).performClick();
        pump();
        row(0).findViewById(R.id.imgDownload).performClick();
        pump();
        assertEquals(0, AudioHost.serviceStarts);
        assertFalse(DramaizedChapterActivity.layoutBottomPlayer.isShown());
        assertTrue(AudioHost.requests.isEmpty());
        assertEquals(0, audioDir.list().length);
    }

    @Test
    public void playWithoutStoragePermissionAsksAndPlaysOnceWhenGranted() {
        // With the storage permissions denied, play must ask for them instead of starting the
        // service.
        shadowOf(AudioHost.app()).denyPermissions(Utility.READ_WRITE_PERMISSION);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AudioHost.url("https", "audio/ENGKJVN2DA/John_3.mp3")),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        DramaizedChapterActivity chapters = open(search("john"), 0);
        row(2).findViewById(R.id.txtPlay).performClick();
        pump();
        assertEquals(0, AudioHost.serviceStarts);
        ShadowActivity.PermissionsRequest request = shadowOf(chapters).getLastRequestedPermission();
        assertArrayEquals(Utility.READ_WRITE_PERMISSION, request.requestedPermissions);

        shadowOf(AudioHost.app()).grantPermissions(Utility.READ_WRITE_PERMISSION);
        // Holds one PERMISSION_GRANTED per requested permission, two here, and feeds them to the
        // activity as the system would after the prompt.
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        chapters.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        pump();
        // The grant must lead to exactly one service start and a started player, with the
        // permission dialog fragment no longer present.
        assertEquals(1, AudioHost.serviceStarts);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
        assertNull(chapters.getSupportFragmentManager().findFragmentByTag("fragment_permission_dialog"));
    }
}
