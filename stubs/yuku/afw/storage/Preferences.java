// Stand-in for the yuku afw library's Preferences (not served by any registry): static typed access to the app's default SharedPreferences.
package yuku.afw.storage;

import android.content.Context;
import android.content.SharedPreferences;

import yuku.afw.App;

public final class Preferences {
    private Preferences() {
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void setInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void setLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * The same file PreferenceManager.getDefaultSharedPreferences uses. apply() updates the
     * in-memory copy at once and writes the file in the background.
     */
    private static SharedPreferences prefs() {
        Context context = App.context;
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
