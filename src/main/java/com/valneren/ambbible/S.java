package com.valneren.ambbible;

/**
 * Static state shared by the whole app.
 */
public class S {
    /**
     * The Bible text every screen reads; App sets it at start.
     */
    public static BibleVersion activeVersion;
}
