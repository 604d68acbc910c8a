/*
 * Reads a Bible database that ships as an app asset. The helper installs it, and each query method
 * runs raw SQL against one of four tables: topical verses, daily verses, book names or verse text.
 * Methods that return a Cursor hand it to the caller, who must close it. The others read and close
 * their own cursor and return plain values. Every query is a SELECT, so nothing here writes to the
 * database.
 */
package com.valneren.ambbible.ac;

import android.content.Context;
import android.database.Cursor;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class DataBaseHelper extends SQLiteAssetHelper {

    /**
     * SQLiteAssetHelper looks for this file under the assets' databases folder and copies it into
     * place on first open.
     */
    private static final String DATABASE_NAME = "kjvbibledb.db";
    private static final int DATABASE_VERSION = 6;
    /**
     * Some queries below spell tb_topical_verses and tb_chapter_name inline, so renaming a table
     * means changing those strings as well as these fields.
     */
    private final String TABLE_TOPICAL_VERSES = "tb_topical_verses";
    private final String TABLE_DAILY_BIBLE_VERSES = "tb_daily_bible_verses";
    private final String TABLE_CHAPTER_NAME = "tb_chapter_name";
    private final String TABLE_BIBLE_TEXT = "tb_kjv_verses";

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // With forced upgrade, raising DATABASE_VERSION replaces the installed database with the
        // bundled asset rather than running upgrade scripts.
        setForcedUpgrade();
    }

    public ArrayList<String> getTopicalCategory() {
        ArrayList<String> categoryList = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT DISTINCT topical_category FROM " + TABLE_TOPICAL_VERSES, null);
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            categoryList.add(cursor.getString(cursor.getColumnIndex("topical_category")));
            cursor.moveToNext();
        }
        cursor.close();

        return categoryList;
    }

    public Cursor getBookDetailsFromCategory(String topicalCategory) {
        String query = "SELECT book_name,book_id,chapter_id,verse_id FROM tb_topical_verses WHERE topical_category=?";
        // The category is a bound argument, so quotes inside it need no escaping.
        return getReadableDatabase().rawQuery(query, new String[]{String.valueOf(topicalCategory)});
    }

    public Cursor getDailyBibleVersesAll() {
        String query = "SELECT * FROM " + TABLE_DAILY_BIBLE_VERSES;
        return getReadableDatabase().rawQuery(query, null);
    }

    public Cursor getDailyBibleVersesFromId(long id) {
        String query = "SELECT * FROM " + TABLE_DAILY_BIBLE_VERSES + " WHERE id=" + id;
        return getReadableDatabase().rawQuery(query, null);
    }

    public int getDailyBibleCount() {
        int count = 0;
        // The result is the highest id, which equals the row count only when ids run from 1
        // without gaps.
        String query = "SELECT MAX (id) FROM " + TABLE_DAILY_BIBLE_VERSES;
        Cursor cursor = getReadableDatabase().rawQuery(query, null);
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        }

        return count;
    }

    public String getBookIdForAudio(int selectedBookId) {
        String query = "SELECT book_short_name FROM tb_chapter_name WHERE book_id=" + selectedBookId;
        String id = "";
        // If no row matches book_id, getString throws on the empty cursor and the catch swallows
        // it, so the initial value is returned. Try-with-resources closes the cursor either way.
        try (Cursor cursor = getReadableDatabase().rawQuery(query, null)) {
            if (cursor != null) {
                cursor.moveToFirst();
                id = cursor.getString(0);
            }
        } catch (Exception e) {

        }

        return id;
    }

    public String getBookFullNameForAudio(int selectedBookId) {
        String query = "SELECT book_full_name FROM tb_chapter_name WHERE book_id=" + selectedBookId;
        String name = "";
        // This is the same lookup as getBookIdForAudio but for book_full_name, and a missing row
        // likewise returns the initial value.
        try (Cursor cursor = getReadableDatabase().rawQuery(query, null)) {
            if (cursor != null) {
                cursor.moveToFirst();
                name = cursor.getString(0);
            }
        } catch (Exception e) {

        }

        return name;
    }

    /**
     * book_id and book_full_name of every book, in Bible order.
     */
    public Cursor getBookNames() {
        return getReadableDatabase().rawQuery("SELECT book_id, book_full_name FROM " + TABLE_CHAPTER_NAME + " ORDER BY book_id", null);
    }

    /**
     * book_id, chapter_id and the chapter's verse count, for every chapter in Bible order.
     */
    public Cursor getVerseCounts() {
        // The largest verse_id stands for the chapter's verse count, which holds when each
        // chapter's verses are numbered from 1 without gaps.
        return getReadableDatabase().rawQuery("SELECT book_id, chapter_id, MAX(verse_id) FROM " + TABLE_BIBLE_TEXT
                + " GROUP BY book_id, chapter_id ORDER BY book_id, chapter_id", null);
    }

    /**
     * The text of one verse, or null when the chapter has no such verse.
     */
    public String getVerseText(int bookId, int chapter, int verse) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT verse_text FROM " + TABLE_BIBLE_TEXT + " WHERE book_id=? AND chapter_id=? AND verse_id=?",
                new String[]{String.valueOf(bookId), String.valueOf(chapter), String.valueOf(verse)});
        // The finally block closes the cursor on both the found and the not-found path.
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

}
