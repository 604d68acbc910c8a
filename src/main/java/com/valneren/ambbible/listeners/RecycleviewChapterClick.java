package com.valneren.ambbible.listeners;

/**
 * Positions are 0-based; the chapter is position + 1.
 */
public interface RecycleviewChapterClick {
    void clickOnPlay(int position);

    void clickOnDownload(int position);
}
