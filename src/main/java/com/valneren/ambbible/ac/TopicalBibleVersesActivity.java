/*
 * One ListView serves two modes, and whether verseAris is null decides which is shown.
 * showCategories fills the list with the categories loaded once in onCreate. showVerses fills it
 * with one category's verses and keeps their aris in row order. The click listener and
 * onBackPressed both branch on verseAris, and only these two methods change it, each together with
 * the adapter.
 */
package com.valneren.ambbible.ac;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.valneren.ambbible.IsiActivity;
import com.valneren.ambbible.R;
import com.valneren.ambbible.S;
import com.valneren.ambbible.ac.base.BaseActivity;

import java.util.ArrayList;

import yuku.afw.V;
import yuku.alkitab.util.Ari;

/**
 * Lists the topical categories; a category lists its verses with their text, and a verse opens in
 * the reader. Back from the verses returns to the categories.
 */
public class TopicalBibleVersesActivity extends BaseActivity {

    private ListView listTopical;
    private DataBaseHelper dataBaseHelper;
    private ArrayList<String> categories;
    /**
     * The aris of the verses shown, or null while the categories are shown.
     */
    private ArrayList<Integer> verseAris;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topical_bible_verses);

        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> navigateUp());

        dataBaseHelper = new DataBaseHelper(this);
        categories = dataBaseHelper.getTopicalCategory();
        listTopical = V.get(this, R.id.listTopical);
        listTopical.setOnItemClickListener((parent, view, position, id) -> {
            // Positions map straight to categories or to verseAris, because both lists are built
            // in row order.
            if (verseAris == null) {
                showVerses(categories.get(position));
            } else {
                startActivity(IsiActivity.createIntent(verseAris.get(position)));
            }
        });
        showCategories();
    }

    private void showCategories() {
        verseAris = null;
        setTitle(R.string.label_topical_verses);
        listTopical.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, categories));
    }

    private void showVerses(String category) {
        ArrayList<String> rows = new ArrayList<>();
        // Created before the query, so the screen is already in verse mode; aris and rows are
        // appended in step, keeping index i of both on the same verse.
        verseAris = new ArrayList<>();
        Cursor cursor = dataBaseHelper.getBookDetailsFromCategory(category);
        while (cursor.moveToNext()) {
            // Columns are found by name, so the column order of the query does not matter.
            int ari = Ari.encode(cursor.getInt(cursor.getColumnIndex("book_id")), cursor.getInt(cursor.getColumnIndex("chapter_id")),
                    cursor.getInt(cursor.getColumnIndex("verse_id")));
            verseAris.add(ari);
            // Label is the row's book_name, then chapter:verse read back from the ari, then the
            // text on a line of its own; a row of Genesis, chapter 1, verse 1 gives "Genesis 1:1"
            // followed by that verse.
            rows.add(cursor.getString(cursor.getColumnIndex("book_name")) + " " + Ari.toChapter(ari) + ":" + Ari.toVerse(ari)
                    + "\n" + S.activeVersion.loadVerseText(ari));
        }
        cursor.close();
        setTitle(category);
        listTopical.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onBackPressed() {
        // In verse mode, back returns to the categories instead of closing; the toolbar arrow
        // reaches here too through navigateUp.
        if (verseAris != null) {
            showCategories();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyThemeColour();
    }
}
