/*
 * Each of the two controls writes straight to preferences. The checkbox stores
 * Prefkey.gotoAskForVerse on every change. A tap on a row of the theme_colours array stores that
 * colour string and repaints the bars at once. The defaults match what the readers use: true for
 * ask-for-verse, as GotoActivity reads it, and default_theme_color in applyThemeColour.
 */
package com.valneren.ambbible.ac;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valneren.ambbible.R;
import com.valneren.ambbible.ac.base.BaseActivity;
import com.valneren.ambbible.storage.Prefkey;

import yuku.afw.V;
import yuku.afw.storage.Preferences;

/**
 * The theme colour, kept as "ThemeColour" in "MyPref", which every screen reads on resume; and
 * whether the goto screen asks for a verse after a chapter.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.label_settings);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> navigateUp());

        CheckBox askForVerse = V.get(this, R.id.chkAskForVerse);
        askForVerse.setChecked(Preferences.getBoolean(Prefkey.gotoAskForVerse, true));
        askForVerse.setOnCheckedChangeListener((buttonView, isChecked) -> Preferences.setBoolean(Prefkey.gotoAskForVerse, isChecked));

        // Every entry must be a string that Color.parseColor accepts, such as #RRGGBB, because
        // both the row background and applyThemeColour parse it.
        final String[] colours = getResources().getStringArray(R.array.theme_colours);
        ListView listColours = V.get(this, R.id.listThemeColours);
        // Each row shows its colour, with white text on it.
        listColours.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, colours) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                // The adapter can recycle rows, so the colour is set on every call and not only
                // for new views.
                row.setBackgroundColor(Color.parseColor(colours[position]));
                row.setTextColor(Color.WHITE);
                return row;
            }
        });
        listColours.setOnItemClickListener((parent, view, position, id) -> {
            // commit writes synchronously, so applyThemeColour, which reads the same key, sees the
            // new colour on the next line.
            getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("ThemeColour", colours[position]).commit();
            applyThemeColour();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyThemeColour();
    }
}
