/*
 * Builds the reader's navigation drawer in code as one row per string in ENTRIES, all inflated
 * from the same row layout. A tap closes the drawer through its DrawerLayout parent, then starts
 * the screen that createIntent maps from the row's string id. toggleDrawer lets the reader open or
 * close it from outside.
 */
package com.valneren.ambbible.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.valneren.ambbible.R;
import com.valneren.ambbible.ac.DailyBibleVerseActivityWithBackButton;
import com.valneren.ambbible.ac.DailyReadingPlanActivity;
import com.valneren.ambbible.ac.DisclaimerActivity;
import com.valneren.ambbible.ac.DramatizedBibleReadingActivity;
import com.valneren.ambbible.ac.HistoryActivity;

/**
 * The reader's drawer: one entry per screen it opens. It must be a direct child of a DrawerLayout,
 * with a layout_gravity, because toggleDrawer works through that parent.
 */
public class LeftDrawer extends LinearLayout {

    /**
     * Row order follows this array. Each id also needs a case in createIntent; an id without one
     * opens DisclaimerActivity.
     */
    private static final int[] ENTRIES = {R.string.menuHistory, R.string.menuDailyReadingPlan,
            R.string.menuDailyBibleVerse, R.string.menuDramatizedBibleChapter, R.string.item_disclaimer};

    public LeftDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (final int title : ENTRIES) {
            // Inflating with attachToRoot false and then adding the view gives the row this
            // LinearLayout's layout params; the cast needs a TextView as the row layout's root.
            TextView entry = (TextView) LayoutInflater.from(context).inflate(R.layout.custom_list_item, this, false);
            entry.setText(title);
            entry.setOnClickListener(v -> {
                ((DrawerLayout) getParent()).closeDrawer(this);
                getContext().startActivity(createIntent(title));
            });
            addView(entry);
        }
    }

    private Intent createIntent(int title) {
        // The switch works on the same string resource ids stored in ENTRIES and given to each
        // row's listener.
        switch (title) {
            case R.string.menuHistory:
                return HistoryActivity.createIntent();
            case R.string.menuDailyReadingPlan:
                return DailyReadingPlanActivity.createIntent();
            case R.string.menuDailyBibleVerse:
                return DailyBibleVerseActivityWithBackButton.createIntent();
            case R.string.menuDramatizedBibleChapter:
                return DramatizedBibleReadingActivity.createIntent();
            default:
                return new Intent(getContext(), DisclaimerActivity.class);
        }
    }

    /**
     * Opens the drawer when it is closed and closes it when it is open.
     */
    public void toggleDrawer() {
        DrawerLayout drawerLayout = (DrawerLayout) getParent();
        if (drawerLayout.isDrawerOpen(this)) {
            drawerLayout.closeDrawer(this);
        } else {
            drawerLayout.openDrawer(this);
        }
    }
}
