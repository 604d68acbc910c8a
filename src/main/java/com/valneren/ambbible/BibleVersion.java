package com.valneren.ambbible;

import android.content.Context;
import android.database.Cursor;

import com.valneren.ambbible.ac.DataBaseHelper;

import java.util.ArrayList;
import java.util.List;

import yuku.alkitab.model.Book;
import yuku.alkitab.util.Ari;

/**
 * The KJV text of kjvbibledb.db. Books are read on first use: names from tb_chapter_name, chapter
 * and verse counts from the text itself.
 */
public class BibleVersion {

    private final DataBaseHelper db;
    private Book[] books;

    public BibleVersion(Context context) {
        db = new DataBaseHelper(context);
    }

    private synchronized Book[] books() {
        if (books == null) {
            List<Book> list = new ArrayList<>();
            Cursor names = db.getBookNames();
            while (names.moveToNext()) {
                Book book = new Book();
                book.bookId = names.getInt(0);
                book.shortName = names.getString(1);
                list.add(book);
            }
            names.close();
            List<List<Integer>> verseCounts = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                verseCounts.add(new ArrayList<Integer>());
            }
            // Rows come in chapter order, so a book's list index is chapter - 1.
            Cursor counts = db.getVerseCounts();
            while (counts.moveToNext()) {
                verseCounts.get(counts.getInt(0)).add(counts.getInt(2));
            }
            counts.close();
            for (Book book : list) {
                List<Integer> chapters = verseCounts.get(book.bookId);
                book.chapter_count = chapters.size();
                book.verse_counts = new int[chapters.size()];
                for (int i = 0; i < chapters.size(); i++) {
                    book.verse_counts[i] = chapters.get(i);
                }
            }
            books = list.toArray(new Book[0]);
        }
        return books;
    }

    /**
     * The book of that 0-based id, or null for an id outside [0, getMaxBookIdPlusOne()).
     */
    public Book getBook(int bookId) {
        Book[] all = books();
        return bookId >= 0 && bookId < all.length ? all[bookId] : null;
    }

    public int getMaxBookIdPlusOne() {
        return books().length;
    }

    /**
     * The verse's text, or null when the chapter has no such verse.
     */
    public String loadVerseText(int ari) {
        return db.getVerseText(Ari.toBook(ari), Ari.toChapter(ari), Ari.toVerse(ari));
    }

    /**
     * All books in Bible order.
     */
    public Book[] getConsecutiveBooks() {
        return books();
    }
}
