package com.valneren.ambbible.ac.biblebook;

import com.valneren.ambbible.ac.base.BaseActivity;
import com.valneren.ambbible.fr.base.BaseGotoFragment;

import yuku.alkitab.model.Book;

// SHELL (issue 3 fills it): the book, chapter and verse picker.
public class GotoActivity extends BaseActivity implements ChapterFragment.ChapterPageEventHandler, VerseFragment.VersePageEventHandler, BaseGotoFragment.GotoFinishListener {

    @Override
    public void onChapterSelected(Book book, int chapter) {
    }

    @Override
    public void onSingleChapterSelected(Book book, int chapter) {
    }

    @Override
    public void transitionChapterToBook() {
    }

    @Override
    public void transitionVerseToBook() {
    }

    @Override
    public void transitionVerseToChapter() {
    }

    @Override
    public void onGotoFinished(int gotoKind, int bookId, int chapter, int verse) {
    }
}
