/*
 * Holds one verse record with every field as a String, ids included, so callers that need numbers
 * parse them, for example Integer.parseInt(getChapter_id()). book_id and chapter_title have
 * setters but no getters; outside this package they cannot be read back, and inside it only
 * through the package-private fields.
 */
package com.valneren.ambbible.ac.knowyourmemoryverses;

/**
 * One row of tb_verses. book_order, chapter_id and verse_id hold numeric text.
 */
public class DailyVerseBean {
    String book_name;
    String book_id;
    String book_order;
    String chapter_id;
    String chapter_title;
    String verse_id;
    String verse_text;

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getBook_order() {
        return book_order;
    }

    public void setBook_order(String book_order) {
        this.book_order = book_order;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setChapter_title(String chapter_title) {
        this.chapter_title = chapter_title;
    }

    public String getVerse_id() {
        return verse_id;
    }

    public void setVerse_id(String verse_id) {
        this.verse_id = verse_id;
    }

    public String getVerse_text() {
        return verse_text;
    }

    public void setVerse_text(String verse_text) {
        this.verse_text = verse_text;
    }
}
