/*
 * Steps through three pages on one screen: the book list lsBook, then a ChapterFragment, then a
 * VerseFragment in panelGoto. The fragments call back through the three handler interfaces.
 * selectedBook and selectedChapter carry the choice from page to page, and onGotoFinished ends the
 * flow with the encoded ari and RESULT_OK. A one-chapter book skips the chapter page. With
 * ask-for-verse off, that book also skips the verse page and finishes with verse 0.
 */
package com.valneren.ambbible.ac.biblebook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valneren.ambbible.R;
import com.valneren.ambbible.S;
import com.valneren.ambbible.ac.base.BaseActivity;
import com.valneren.ambbible.fr.base.BaseGotoFragment;
import com.valneren.ambbible.storage.Prefkey;

import java.util.ArrayList;

import yuku.afw.V;
import yuku.afw.storage.Preferences;
import yuku.alkitab.model.Book;
import yuku.alkitab.util.Ari;

/**
 * Picks a place to read: the book page (a list of the books), then ChapterFragment, then
 * VerseFragment. The result carries the choice as an ari in EXTRA_ari; verse 0 is the start of the
 * chapter.
 */
public class GotoActivity extends BaseActivity implements ChapterFragment.ChapterPageEventHandler, VerseFragment.VersePageEventHandler, BaseGotoFragment.GotoFinishListener {

    public static final String EXTRA_ari = "ari";

    ListView lsBook;

    Book selectedBook;
    /**
     * Kept so the verse page's back step can reopen the chapter page at the chapter chosen.
     */
    int selectedChapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goto);

        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> navigateUp());

        final Book[] books = S.activeVersion.getConsecutiveBooks();
        ArrayList<String> names = new ArrayList<>();
        for (Book book : books) {
            names.add(book.shortName);
        }
        lsBook = V.get(this, R.id.lsBook);
        lsBook.setAdapter(new ArrayAdapter<>(this, R.layout.custom_list_item, names));
        lsBook.setOnItemClickListener((parent, view, position, id) -> {
            selectedBook = books[position];
            // A one-chapter book goes straight to onSingleChapterSelected with chapter 1; any
            // other opens the chapter page with 0 as its chapter argument.
            if (selectedBook.chapter_count == 1) {
                onSingleChapterSelected(selectedBook, 1);
            } else {
                showChapterPage(0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyThemeColour();
    }

    private void showChapterPage(int chapter) {
        ChapterFragment page = new ChapterFragment();
        page.setArguments(ChapterFragment.createArgs(selectedBook.bookId, chapter));
        showPage(page, ChapterFragment.TAG);
    }

    private void showVersePage(int chapter) {
        selectedChapter = chapter;
        VerseFragment page = new VerseFragment();
        // The verse page always opens with verse argument 0.
        page.setArguments(VerseFragment.createArgs(selectedBook.bookId, chapter, 0));
        showPage(page, VerseFragment.TAG);
    }

    /**
     * Hides lsBook while a page fills panelGoto; showBookPage undoes both.
     */
    private void showPage(Fragment page, String tag) {
        lsBook.setVisibility(View.GONE);
        // commit schedules the replacement on a later main-thread pass rather than running it at
        // once.
        getSupportFragmentManager().beginTransaction().replace(R.id.panelGoto, page, tag).commit();
    }

    private void showBookPage() {
        lsBook.setVisibility(View.VISIBLE);
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.panelGoto);
        if (page != null) {
            getSupportFragmentManager().beginTransaction().remove(page).commit();
        }
    }

    @Override
    public void onChapterSelected(Book book, int chapter) {
        // With "ask for verse" off, onGotoFinished has already answered.
        if (isFinishing()) return;
        showVersePage(chapter);
    }

    @Override
    public void onSingleChapterSelected(Book book, int chapter) {
        selectedBook = book;
        if (!Preferences.getBoolean(Prefkey.gotoAskForVerse, true)) {
            // Finishes without the verse page; onGotoFinished builds the result from the ids
            // alone, so the gotoKind argument does not change it.
            onGotoFinished(3, book.bookId, chapter, 0);
            return;
        }
        // Also records chapter 1 as selectedChapter for the verse page's back step.
        showVersePage(1);
    }

    @Override
    public void transitionChapterToBook() {
        showBookPage();
    }

    @Override
    public void transitionVerseToBook() {
        showBookPage();
    }

    @Override
    public void transitionVerseToChapter() {
        // Reopens the chapter page with the chapter stored by showVersePage.
        showChapterPage(selectedChapter);
    }

    @Override
    public void onGotoFinished(int gotoKind, int bookId, int chapter, int verse) {
        // Verse is 0 when the verse page was skipped, and IsiActivity then shows the chapter from
        // its first row.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ari, Ari.encode(bookId, chapter, verse)));
        finish();
    }
}
