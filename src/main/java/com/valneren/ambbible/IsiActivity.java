/*
 * Shows one chapter of S.activeVersion as a list of numbered verse rows and moves between
 * chapters. onCreate wires the toolbar, the goto button and the previous and next buttons, then
 * hands an ari to display. Every later move also goes through display: moveChapter, and the ari
 * that GotoActivity returns in onActivityResult. display stores the book and chapter fields that
 * moveChapter reads, and it also writes the lastAri preference and appends to the "History"
 * preferences.
 */
package com.valneren.ambbible;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valneren.ambbible.ac.base.BaseLeftDrawerActivity;
import com.valneren.ambbible.ac.biblebook.GotoActivity;
import com.valneren.ambbible.storage.Prefkey;
import com.valneren.ambbible.widget.LeftDrawer;

import java.util.ArrayList;

import yuku.afw.V;
import yuku.afw.storage.Preferences;
import yuku.alkitab.model.Book;
import yuku.alkitab.util.Ari;

/**
 * The Bible reader: one chapter's numbered verses, its reference in the toolbar (a tap opens
 * GotoActivity) and buttons to the previous and next chapter, crossing into the neighbouring book.
 */
public class IsiActivity extends BaseLeftDrawerActivity {

    /**
     * Folder KJVBibleAudio under the external storage root, computed once when the class is
     * loaded.
     */
    public static String audioDirPathDramatized = Environment.getExternalStorageDirectory().getAbsolutePath() + "/KJVBibleAudio";

    private static final String EXTRA_ari = "ari";
    private static final int REQCODE_goto = 1;

    LeftDrawer leftDrawer;
    TextView bGoto;
    ListView lsText;

    Book book;
    int chapter;

    /**
     * Uses the shared application context, so it can be called without an activity at hand;
     * onCreate treats an ari of 0 as no verse given.
     */
    public static Intent createIntent(int ari) {
        return new Intent(App.context, IsiActivity.class).putExtra(EXTRA_ari, ari);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isi);

        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_nav);
        // The listener reads leftDrawer only when tapped, so it can be registered before the field
        // is assigned below.
        toolbar.setNavigationOnClickListener(v -> leftDrawer.toggleDrawer());

        leftDrawer = V.get(this, R.id.leftDrawer);
        lsText = V.get(this, R.id.lsText);
        bGoto = V.get(this, R.id.bGoto);
        bGoto.setOnClickListener(v -> startActivityForResult(new Intent(this, GotoActivity.class), REQCODE_goto));
        V.get(this, R.id.bPrev).setOnClickListener(v -> moveChapter(-1));
        V.get(this, R.id.bNext).setOnClickListener(v -> moveChapter(+1));

        // Opened without a verse: the chapter read last, or Genesis 1.
        int ari = getIntent().getIntExtra(EXTRA_ari, 0);
        display(ari != 0 ? ari : Preferences.getInt(Prefkey.lastAri, Ari.encode(0, 1, 0)));
    }

    /**
     * Shows the chapter of the ari, scrolled to its verse (verse 0 is the start of the chapter), keeps
     * it as the chapter read last and adds it to the "History" list.
     */
    void display(int ari) {
        // Needs a book id that getBook accepts and a chapter from 1 to book.chapter_count, because
        // the loop below indexes verse_counts[chapter - 1].
        book = S.activeVersion.getBook(Ari.toBook(ari));
        chapter = Ari.toChapter(ari);

        ArrayList<String> verses = new ArrayList<>();
        // One row per verse, each text fetched by its own query; for a chapter of 31 verses the
        // rows run from "1  text" to "31  text".
        for (int verse = 1; verse <= book.verse_counts[chapter - 1]; verse++) {
            verses.add(verse + "  " + S.activeVersion.loadVerseText(Ari.encode(book.bookId, chapter, verse)));
        }
        lsText.setAdapter(new ArrayAdapter<>(this, R.layout.custom_list_item, verses));
        // Row index is verse - 1, and verse 0 would give -1, so it is clamped to the first row;
        // verse 5 selects row 4.
        lsText.setSelection(Math.max(Ari.toVerse(ari) - 1, 0));

        String reference = book.shortName + " " + chapter;
        bGoto.setText(reference);

        // Stored with verse 0, so reopening the reader starts at the top of the chapter rather
        // than at the verse shown.
        Preferences.setInt(Prefkey.lastAri, Ari.encode(book.bookId, chapter, 0));

        // HistoryActivity reads history_1 .. history_<history_count>, newest last.
        SharedPreferences history = getSharedPreferences("History", MODE_PRIVATE);
        // Every call appends, including each previous or next step and each reopening; with
        // history_count 3 this writes history_4 and sets the count to 4.
        int n = history.getInt("history_count", 0) + 1;
        history.edit().putString("history_" + n, reference).putInt("history_count", n).apply();
    }

    /**
     * Before chapter 1 it goes to the last chapter of the previous book, and past chapter_count to
     * chapter 1 of the next book. At the first chapter of book 0 or the last chapter of the last
     * book it does nothing. For example, chapter 1 of book 1 with delta -1 shows the last chapter
     * of book 0.
     */
    private void moveChapter(int delta) {
        int bookId = book.bookId;
        int newChapter = chapter + delta;
        if (newChapter < 1) {
            if (bookId == 0) return;
            bookId--;
            newChapter = S.activeVersion.getBook(bookId).chapter_count;
        } else if (newChapter > book.chapter_count) {
            if (bookId + 1 >= S.activeVersion.getMaxBookIdPlusOne()) return;
            bookId++;
            newChapter = 1;
        }
        display(Ari.encode(bookId, newChapter, 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyThemeColour();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the goto screen without a choice gives RESULT_CANCELED and keeps the current
        // chapter.
        if (requestCode == REQCODE_goto && resultCode == RESULT_OK) {
            display(data.getIntExtra(GotoActivity.EXTRA_ari, 0));
        }
    }

    @Override
    protected LeftDrawer getLeftDrawer() {
        return leftDrawer;
    }
}
