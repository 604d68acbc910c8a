// Stand-in for the FastSave library (not served by any registry): stores objects as Gson JSON in a SharedPreferences file, so they survive process death.
package com.appizona.yehiahd.fastsave;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public final class FastSave {
    private static final String PREFS_NAME = "fastsave";
    private static FastSave instance;

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private FastSave(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Must be called once at application start, before getInstance(). */
    public static synchronized void init(Context context) {
        instance = new FastSave(context.getApplicationContext());
    }

    public static synchronized FastSave getInstance() {
        return instance;
    }

    /** Saves the value as JSON under key; written to disk before returning. */
    public void saveObject(String key, Object value) {
        prefs.edit().putString(key, gson.toJson(value)).commit();
    }

    /** Returns the value saved under key as an instance of cls, or null if nothing is saved. */
    public <T> T getObject(String key, Class<T> cls) {
        String json = prefs.getString(key, null);
        return json == null ? null : gson.fromJson(json, cls);
    }
}
