/*
 * Shows the strings saved in the "History" preferences file as a list, highest stored index first,
 * and lets the user wipe them with a toolbar button. onCreate builds the toolbar and then calls
 * fillData. fillData also stores the preferences handle that the clear button uses, so it must run
 * before any click. onResume recolours the action bar and status bar from the saved theme colour.
 */
package com.valneren.ambbible.ac;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valneren.ambbible.App;
import com.valneren.ambbible.R;
import com.valneren.ambbible.ac.base.BaseActivity;
import com.valneren.ambbible.ac.knowyourmemoryverses.AdMobAdsUtils;

import java.util.ArrayList;
import java.util.Collections;

import yuku.afw.V;

public class HistoryActivity extends BaseActivity {

    @BindView(R.id.history)
    ListView history;

    ArrayAdapter<String> adapter;

    ImageButton clearHistory;

    /**
     * Assigned inside fillData rather than here, so it stays null until fillData first runs; the
     * clear listener depends on that call in onCreate having happened first.
     */
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_history);

        ButterKnife.bind(this);

        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.menuHistory));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> navigateUp());

        fillData();

        history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, final View view,
                                    int pos, long id) {

            }
        });

        clearHistory = V.get(this, R.id.menuClearHistory);
        clearHistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes the stored history_N strings together with the counter.
                sharedPreferences.edit().clear()
                        .putInt("history_count", 0).apply();
                // Rebuilds a fresh adapter from the now-cleared file, so the list empties at once
                // without reopening the screen.
                fillData();
            }
        });

        AdMobAdsUtils adMobAdsUtils = new AdMobAdsUtils(this);
        adMobAdsUtils.loadBanner();
    }

    private void fillData() {
        ArrayList<String> arrayList = new ArrayList<String>();
        int count;
        sharedPreferences = getSharedPreferences("History", MODE_PRIVATE);

        count = sharedPreferences.getInt("history_count", 0);

        // Reads history_0 up to and including history_<count>, e.g. count 2 reads indices 0, 1 and
        // 2; slots that are absent or hold the literal "empty" default are skipped, so gaps add no
        // blank rows.
        for (int i = 0; i < count + 1; i++) {
            String entry = sharedPreferences.getString("history_" + i, "empty");
            if (!entry.equals("empty"))
                arrayList.add(entry);
        }

        // Puts the highest index on top: values a, b, c stored at indices 0 to 2 are listed as c,
        // b, a.
        Collections.reverse(arrayList);

        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, arrayList);
        history.setAdapter(adapter);

    }

    public static Intent createIntent() {
        return new Intent(App.context, HistoryActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences prefes = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        ActionBar actionBar = getSupportActionBar();

        if (null != actionBar) {

            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(
                    prefes.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));
            // setStatusBarColor exists only from API 21, so older devices keep their default
            // status bar colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                getWindow().setStatusBarColor(Color.parseColor(
                        prefes.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
            }
        }
    }
}
