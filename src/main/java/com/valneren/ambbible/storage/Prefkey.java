package com.valneren.ambbible.storage;

/**
 * Keys of yuku.afw.storage.Preferences.
 */
public class Prefkey {
    /**
     * Boolean, default true: after a chapter is picked, the verse page is shown too.
     */
    public static final String gotoAskForVerse = "gotoAskForVerse";

    /**
     * Int, an ari with verse 0: the chapter the reader showed last, opened when it starts without a verse.
     */
    public static final String lastAri = "lastAri";
}
