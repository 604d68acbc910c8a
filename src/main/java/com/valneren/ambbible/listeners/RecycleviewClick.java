/*
 * Callback for a tap on one list row, given that row's position.
 */
package com.valneren.ambbible.listeners;

public interface RecycleviewClick {
    void clickOnItem(int position);
}
