package com.valneren.ambbible.widget;

// SHELL (issue 3 fills it): the reader's drawer.
public interface LeftDrawer {
    void toggleDrawer();
}
