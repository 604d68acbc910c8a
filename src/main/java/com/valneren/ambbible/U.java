package com.valneren.ambbible;

public class U {

    /**
     * A light colour per group of books (0-based ids), readable on a dark background: law,
     * history, poetry, prophets, gospels and Acts, letters, revelation.
     */
    public static int getForegroundColorOnDarkBackgroundByBookId(int bookId) {
        if (bookId <= 4) return 0xffffb74d;  // law
        if (bookId <= 16) return 0xffaed581; // history
        if (bookId <= 21) return 0xff81d4fa; // poetry
        if (bookId <= 38) return 0xffce93d8; // prophets
        if (bookId <= 43) return 0xfffff176; // gospels and Acts
        if (bookId <= 64) return 0xff80cbc4; // letters
        return 0xffef9a9a;                   // revelation
    }
}
