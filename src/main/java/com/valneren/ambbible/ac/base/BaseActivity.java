package com.valneren.ambbible.ac.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valneren.ambbible.R;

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

    /**
     * Paints the action bar and status bar with the theme colour kept as "ThemeColour" in "MyPref".
     */
    protected void applyThemeColour() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            int colour = Color.parseColor(getSharedPreferences("MyPref", MODE_PRIVATE).getString("ThemeColour", getResources().getString(R.string.default_theme_color)));
            actionBar.setBackgroundDrawable(new ColorDrawable(colour));
            getWindow().setStatusBarColor(colour);
        }
    }
}
