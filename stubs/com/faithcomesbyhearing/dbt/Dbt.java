// Stand-in for the Digital Bible Toolkit client (not served by any registry): computes the audio server location (system property "dbt.host") and a chapter's file path locally, and reports both on the main thread.
package com.faithcomesbyhearing.dbt;

import android.os.Handler;
import android.os.Looper;

import com.faithcomesbyhearing.dbt.callback.AudioLocationCallback;
import com.faithcomesbyhearing.dbt.callback.AudioPathCallback;
import com.faithcomesbyhearing.dbt.model.AudioLocation;
import com.faithcomesbyhearing.dbt.model.AudioPath;

import java.util.Collections;

/**
 * Callers build the URL as scheme + "://" + location.getBaseUrl() + "/" + path.getPath(), where the
 * path is "audio/&lt;damId&gt;/&lt;bookCode&gt;_&lt;chapter&gt;.mp3". Every callback is posted to the main
 * looper, whatever thread calls Dbt.
 */
public final class Dbt {
    /** System property naming the audio server as host[:port]; read at each call. */
    private static final String HOST_PROPERTY = "dbt.host";
    private static final String DEFAULT_HOST = "localhost";

    private Dbt() {
    }

    public static void getAudioLocation(final AudioLocationCallback callback) {
        final AudioLocation location = new AudioLocation(baseUrl());
        post(new Runnable() {
            @Override
            public void run() {
                callback.success(Collections.singletonList(location));
            }
        });
    }

    public static void getAudioPath(String damId, String bookId, String chapterId, final AudioPathCallback callback) {
        final String blank = isBlank(damId) ? "damId" : isBlank(bookId) ? "bookId" : isBlank(chapterId) ? "chapterId" : null;
        if (blank != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.failure(new IllegalArgumentException(blank + " is blank"));
                }
            });
            return;
        }
        final AudioPath path = new AudioPath("audio/" + damId + "/" + bookId + "_" + chapterId + ".mp3");
        post(new Runnable() {
            @Override
            public void run() {
                callback.success(Collections.singletonList(path));
            }
        });
    }

    /** The "dbt.host" property, host[:port], or "localhost" when unset. */
    private static String baseUrl() {
        return System.getProperty(HOST_PROPERTY, DEFAULT_HOST);
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
