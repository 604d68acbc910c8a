/*
 * Static helpers shared by the screens. They cover a network check, two on/off flags kept in the
 * "UtilityPref" preferences, and the "more apps" list read from an asset. loadJSONFromAsset and
 * getMoreAppList are meant to be chained: the first returns null when the asset cannot be read,
 * and the second turns null into an empty list.
 */
package com.valneren.ambbible.ac;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valneren.ambbible.model.AppBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class Utility {

    public static final String[] READ_WRITE_PERMISSION = new String[]{"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Book taps on the dramatized book list, counted for the whole process.
     */
    public static int clickCountForBooks = 0;

    private static final String PREFS_NAME = "UtilityPref";
    private static final String KEY_BIBLE_READING_NOTIFICATION = "bible_reading_notification";
    private static final String KEY_DRAMATIZED_BIBLE_READING_NOTIFICATION = "dramatized_bible_reading_notification";
    private static final String MORE_APPS_ASSET = "more_apps.json";

    public static boolean isConnectingToInternet(Context context) {
        // getSystemService may return null, which is reported as offline.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // Only the active network counts, and isConnected reports a link, not that the internet
        // can be reached through it.
        return info != null && info.isConnected();
    }

    /**
     * Both flags read false until set; the setters commit, so the value is written before they
     * return.
     */
    public static boolean getBibleREadingNotification(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_BIBLE_READING_NOTIFICATION, false);
    }

    public static void setBibleREadingNotification(Context context, boolean isOn) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_BIBLE_READING_NOTIFICATION, isOn).commit();
    }

    public static boolean getDramatizedBibleREadingNotification(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_DRAMATIZED_BIBLE_READING_NOTIFICATION, false);
    }

    public static void setDramatizedBibleREadingNotification(Context context, boolean isOn) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_DRAMATIZED_BIBLE_READING_NOTIFICATION, isOn).commit();
    }

    /**
     * The "more apps" list from assets, or null when it cannot be read.
     */
    public static String loadJSONFromAsset(Context context) {
        try (InputStream is = context.getAssets().open(MORE_APPS_ASSET)) {
            // The asset is read with one call into a buffer sized by available(), then decoded as
            // UTF-8.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Entries of a JSON array of {"name", "imageurl", "link"} in file order; never null.
     */
    public static ArrayList<AppBean> getMoreAppList(String json) {
        ArrayList<AppBean> list = new ArrayList<>();
        if (json == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject app = array.getJSONObject(i);
                // getString throws JSONException when a key is missing, and the catch ends the
                // loop, so earlier entries are kept and later ones dropped. If entry 2 of 5 lacks
                // "link", the list holds entries 0 and 1.
                list.add(new AppBean(app.getString("name"), app.getString("imageurl"), app.getString("link")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
