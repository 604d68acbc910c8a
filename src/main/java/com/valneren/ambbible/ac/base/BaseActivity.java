package com.valneren.ambbible.ac.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens with a toolbar.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Leaves the screen the way the back key does, so a screen's own onBackPressed logic runs for
     * the toolbar's back arrow too.
     */
    protected void navigateUp() {
        onBackPressed();
    }
}
