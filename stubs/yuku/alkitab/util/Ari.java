// Stand-in for the alkitab Ari utility (not served by any registry): packs a verse reference (book, chapter, verse) into one int and back.
package yuku.alkitab.util;

/** Layout: bookId << 16 | chapter << 8 | verse, each part 0..255. Verse 0 means the whole chapter. */
public final class Ari {
    private Ari() {
    }

    public static int encode(int bookId, int chapter, int verse) {
        return (bookId << 16) | (chapter << 8) | verse;
    }

    public static int toBook(int ari) {
        return (ari >> 16) & 0xff;
    }

    public static int toChapter(int ari) {
        return (ari >> 8) & 0xff;
    }

    public static int toVerse(int ari) {
        return ari & 0xff;
    }
}
