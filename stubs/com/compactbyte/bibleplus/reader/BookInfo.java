// Stand-in for the bibleplus reader's BookInfo (not served by any registry): only its nested debug Log, forwarding to android.util.Log.
package com.compactbyte.bibleplus.reader;

public class BookInfo {
    private BookInfo() {
    }

    public static class Log {
        private Log() {
        }

        public static void d(String tag, String msg) {
            android.util.Log.d(tag, msg);
        }
    }
}
