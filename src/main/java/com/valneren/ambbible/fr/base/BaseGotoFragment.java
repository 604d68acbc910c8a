package com.valneren.ambbible.fr.base;

public class BaseGotoFragment {

    public interface GotoFinishListener {
        /**
         * @param verse 1-based, or 0 when only a chapter was chosen.
         */
        void onGotoFinished(int gotoKind, int bookId, int chapter, int verse);
    }
}
