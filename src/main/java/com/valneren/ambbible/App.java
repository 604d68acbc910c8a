package com.valneren.ambbible;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * The application. Shares yuku.afw.App's static context, and makes the Bible text ready before any
 * screen opens, because screens that the home menu opens directly read S.activeVersion.
 */
public class App extends yuku.afw.App {

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(this);
        S.activeVersion = new BibleVersion(this);
    }
}
