/*
 * Checks the daily-verse screen against the app's own database. Setup counts the daily rows and
 * works out today's row id from the days since a fixed start day. The row helper builds the exact
 * text the screen should show, plus the Ari.encode value of that row's book, chapter and verse.
 * The tests check the shown verse and counter, paging back and forward, the share chooser, and
 * tapping through to the reader.
 */
package com.valneren.ambbible.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.valneren.ambbible.IsiActivity;
import com.valneren.ambbible.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import yuku.alkitab.util.Ari;

@RunWith(RobolectricTestRunner.class)
public class DailyBibleVerseActivityWithBackButtonTest {

    private DailyBibleVerseActivityWithBackButton activity;
    private DataBaseHelper db;
    private TextView verse;
    private TextView counter;
    private int count;
    private int todayId;

    @Before
    public void openScreen() {
        // An executor that drops every task, so no Facebook SDK background work runs while the
        // screen is set up.
        FacebookSdk.setExecutor(r -> {});
        activity = Robolectric.buildActivity(DailyBibleVerseActivityWithBackButton.class).setup().get();
        verse = activity.findViewById(R.id.verse);
        counter = activity.findViewById(R.id.verse_count_value);
        db = new DataBaseHelper(activity);
        // The row count is the length of one round and the second half of the "id/count" counter
        // text.
        Cursor c = db.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM tb_daily_bible_verses", null);
        c.moveToFirst();
        count = c.getInt(0);
        c.close();
        // Row 1 on 04 Oct 2016, one row further each day, back to row 1 after the last.
        long days = ChronoUnit.DAYS.between(LocalDate.of(2016, 10, 3), LocalDate.now());
        // Worked through: days 1 gives id 1, days equal to count gives id count, and days count+1
        // wraps back to id 1.
        todayId = (int) ((days - 1) % count) + 1;
    }

    /** The row's verse as the screen shows it, and its ari. */
    private Object[] row(int id) {
        // Joins the daily entry to its verse text by book, chapter and verse ids; with no matching
        // verse the cursor is empty and the reads below would fail.
        Cursor c = db.getReadableDatabase().rawQuery("SELECT v.verse_text, d.book_name, d.book_id, d.chapter_id, d.verse_id"
                + " FROM tb_daily_bible_verses d JOIN tb_kjv_verses v ON v.book_id = d.book_id AND v.chapter_id = d.chapter_id"
                + " AND v.verse_id = d.verse_id WHERE d.id = ?", new String[]{String.valueOf(id)});
        c.moveToFirst();
        // Index 0 is the quoted text in the form verse text, book name, then chapter:verse; index
        // 1 is the ari the reader intent should carry.
        Object[] row = {"\"" + c.getString(0) + " " + c.getString(1) + " " + c.getInt(3) + ":" + c.getInt(4) + "\"",
                Ari.encode(c.getInt(2), c.getInt(3), c.getInt(4))};
        c.close();
        return row;
    }

    @Test
    public void showsTodaysVerseAndPreviousAndNextPageThroughTheEarlierOnes() {
        assertEquals(row(todayId)[0], verse.getText().toString());
        assertEquals(todayId + "/" + count, counter.getText().toString());

        // On the first day of a round there is no earlier verse to go back to.
        int previousId = Math.max(1, todayId - 1);
        activity.findViewById(R.id.prev_button).performClick();
        assertEquals(row(previousId)[0], verse.getText().toString());
        assertEquals(previousId + "/" + count, counter.getText().toString());

        // Forward from the previous row lands back on today; on the first day of a round both ids
        // are 1, so next is expected not to move past today.
        activity.findViewById(R.id.next_button).performClick();
        assertEquals(row(todayId)[0], verse.getText().toString());
        assertEquals(todayId + "/" + count, counter.getText().toString());
    }

    @Test
    public void shareThisVerseOpensAChooserWithTheVerseShown() {
        activity.findViewById(R.id.btn_share_this_verse).performClick();

        // getNextStartedActivity hands back the chooser, whose EXTRA_INTENT is the ACTION_SEND
        // intent carrying the shared text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must equal the shown verse exactly, quotes and reference included.
        assertEquals(verse.getText().toString(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tapOnTheVerseOpensTheReaderAtIt() {
        verse.performClick();

        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(IsiActivity.class.getName(), reader.getComponent().getClassName());
        // The reader must open at today's verse by its ari; the -1 default makes a missing extra
        // fail.
        assertEquals(row(todayId)[1], reader.getIntExtra("ari", -1));
        // Opening the reader also finishes this screen.
        assertTrue(activity.isFinishing());
    }
}
