/*
 * Tests GotoActivity, which shows a book list (lsBook) and then chapter and verse pages held as
 * fragments in panelGoto. A finished pick ends the activity with RESULT_OK and an ari under
 * EXTRA_ari. The helpers tap and then idle the main looper, so that fragment changes and posted
 * work are done before any assertion. The tests cover a full trip from the reader and back, a
 * one-chapter book that skips the chapter page, the askForVerse setting turned off, the header
 * labels that step back a page, and the pages' defaults when they get no arguments.
 */
package com.valneren.ambbible.ac.biblebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.valneren.ambbible.App;
import com.valneren.ambbible.IsiActivity;
import com.valneren.ambbible.R;
import com.valneren.ambbible.ac.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import yuku.alkitab.util.Ari;

@RunWith(RobolectricTestRunner.class)
public class GotoActivityTest {

    /**
     * The picker is started with an explicit intent built on App.context, so App must already hold
     * its context when this runs.
     */
    static GotoActivity openGoto() {
        return Robolectric.buildActivity(GotoActivity.class, new Intent(App.context, GotoActivity.class)).setup().get();
    }

    static void tapBook(GotoActivity picker, int bookId) {
        ListView books = picker.findViewById(R.id.lsBook);
        // bookId is passed as both the position and the row id, with no view, so the tap works
        // whichever of the two the item listener reads.
        books.performItemClick(null, bookId, bookId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapCell(GotoActivity picker, int gridId, int position) {
        RecyclerView grid = picker.findViewById(gridId);
        // findViewHolderForAdapterPosition returns null for a cell that is not laid out, so the
        // position must be one of the cells Robolectric has laid out.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks that the picker finished with RESULT_OK before reading the ari; a missing extra reads
     * as 0.
     */
    static int resultAri(GotoActivity picker) {
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent().getIntExtra(GotoActivity.EXTRA_ari, 0);
    }

    @Test
    public void bookChapterVerseBringsTheReaderThere() {
        IsiActivity reader = Robolectric.buildActivity(IsiActivity.class, new Intent(App.context, IsiActivity.class)).setup().get();
        // The goto button starts the picker for a result; building the picker from request.intent
        // gives it whatever the reader put on that intent.
        reader.findViewById(R.id.bGoto).performClick();
        ShadowActivity.IntentForResult request = shadowOf(reader).getNextStartedActivityForResult();
        GotoActivity picker = Robolectric.buildActivity(GotoActivity.class, request.intent).setup().get();

        tapBook(picker, 42);
        // Grid positions are zero-based: chapter cell 2 is chapter 3, and verse cell 15 is verse
        // 16.
        tapCell(picker, R.id.gridChapter, 2);
        tapCell(picker, R.id.gridVerse, 15);

        // Hands the picker's result code and intent to the reader as its onActivityResult would
        // receive them.
        shadowOf(reader).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The label already reads the new book and chapter, but the verse scroll needs the looper
        // idled first; verse 16 sits at list index 15.
        assertEquals("John 3", ((android.widget.TextView) reader.findViewById(R.id.bGoto)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, ((ListView) reader.findViewById(R.id.lsText)).getFirstVisiblePosition());
    }

    @Test
    public void aOneChapterBookGoesStraightToItsVerses() {
        GotoActivity picker = openGoto();
        tapBook(picker, 64);
        // Book 64 has one chapter, so its tap opens the verse page and never adds a
        // ChapterFragment.
        assertNull(picker.getSupportFragmentManager().findFragmentByTag(ChapterFragment.TAG));
        tapCell(picker, R.id.gridVerse, 2);
        // Verse cell 2 is verse 3, so the result is book 64, chapter 1, verse 3.
        assertEquals(Ari.encode(64, 1, 3), resultAri(picker));
    }

    @Test
    public void uncheckingAskForVerseInSettingsMakesAChapterTapOrAOneChapterBookReturnAtOnce() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((CheckBox) settings.findViewById(R.id.chkAskForVerse)).performClick();
        GotoActivity picker = openGoto();
        tapBook(picker, 0);
        tapCell(picker, R.id.gridChapter, 1);
        // With the setting off, chapter cell 1 returns chapter 2 at once with verse 0 and opens no
        // VerseFragment.
        assertEquals(Ari.encode(0, 2, 0), resultAri(picker));
        assertNull(picker.getSupportFragmentManager().findFragmentByTag(VerseFragment.TAG));

        GotoActivity single = openGoto();
        tapBook(single, 64);
        // A one-chapter book returns at once as chapter 1, verse 0.
        assertEquals(Ari.encode(64, 1, 0), resultAri(single));
    }

    @Test
    public void theSelectedBookAndChapterLabelsGoBackAPage() {
        GotoActivity picker = openGoto();
        tapBook(picker, 42);
        // The selected-book label on the chapter page goes back to the book list.
        tap(picker, R.id.lChapterSelectedBook);
        assertBookPage(picker);

        tapBook(picker, 42);
        tapCell(picker, R.id.gridChapter, 2);
        // On the verse page the chapter label goes back one page to the chapters, and the book
        // label goes back two pages to the books.
        tap(picker, R.id.lVerseSelectedChapter);
        assertNotNull(picker.getSupportFragmentManager().findFragmentByTag(ChapterFragment.TAG));
        tapCell(picker, R.id.gridChapter, 2);
        tap(picker, R.id.lVerseSelectedBook);
        assertBookPage(picker);
    }

    @Test
    public void chapterAndVersePagesWithoutArgumentsShowGenesisOne() {
        GotoActivity picker = openGoto();
        // commitNow runs the replace at once, so the grids exist for the next line; fragments
        // built without arguments are expected to show Genesis 1, which has 50 chapters and 31
        // verses in its first chapter.
        picker.getSupportFragmentManager().beginTransaction().replace(R.id.panelGoto, new ChapterFragment()).commitNow();
        assertEquals(50, ((RecyclerView) picker.findViewById(R.id.gridChapter)).getAdapter().getItemCount());
        picker.getSupportFragmentManager().beginTransaction().replace(R.id.panelGoto, new VerseFragment()).commitNow();
        assertEquals(31, ((RecyclerView) picker.findViewById(R.id.gridVerse)).getAdapter().getItemCount());
        assertEquals("Genesis", ((android.widget.TextView) picker.findViewById(R.id.lVerseSelectedBook)).getText().toString());
    }

    static void tap(GotoActivity picker, int id) {
        picker.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The book page counts as showing when lsBook is on screen and panelGoto holds no fragment.
     */
    static void assertBookPage(GotoActivity picker) {
        assertTrue(picker.findViewById(R.id.lsBook).isShown());
        assertNull(picker.getSupportFragmentManager().findFragmentById(R.id.panelGoto));
    }
}
