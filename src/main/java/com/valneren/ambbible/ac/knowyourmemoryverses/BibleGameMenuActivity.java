/*
 * Shows a screen listing other apps: it binds the layout's recycler view, loads a banner ad, reads
 * the app list from a JSON asset into a list adapter, and opens an app's link when its row is
 * clicked. Each time it resumes, it recolours the toolbar and status bar from the saved theme
 * colour.
 */
package com.valneren.ambbible.ac.knowyourmemoryverses;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valneren.ambbible.R;
import com.valneren.ambbible.ac.Utility;
import com.valneren.ambbible.ac.base.BaseActivity;
import com.valneren.ambbible.adapter.AdapterMoreAppList;
import com.valneren.ambbible.listeners.RecycleviewClick;
import com.valneren.ambbible.model.AppBean;

import java.util.ArrayList;

import yuku.afw.V;

public class BibleGameMenuActivity extends BaseActivity implements RecycleviewClick {

    /**
     * Filled in setupMoreApps and indexed by clickOnItem, so it must be set before any row can be
     * clicked.
     */
    ArrayList<AppBean> moreAppList;
    @BindView(R.id.recycler_view_moreapp)
    RecyclerView recycler_view_moreapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_menu);
        // Must follow setContentView, because binding looks up the recycler view in the inflated
        // layout.
        ButterKnife.bind(this);
        setupUI();
        // The banner uses the adView in this layout; if there is none, loadBanner returns without
        // loading.
        showBannerAd();
        setupMoreApps();
    }

    private void setupMoreApps() {
        String data = Utility.loadJSONFromAsset(this);
        moreAppList = Utility.getMoreAppList(data);
        recycler_view_moreapp.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recycler_view_moreapp.setItemAnimator(new DefaultItemAnimator());
        recycler_view_moreapp.setAdapter(new AdapterMoreAppList(this, moreAppList, this));
    }

    /**
     * Show banner.
     */
    private void showBannerAd() {
        AdMobAdsUtils admob = new AdMobAdsUtils(BibleGameMenuActivity.this);
        admob.loadBanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // Reads the saved colour on each resume so a theme changed elsewhere shows on return;
            // Color.parseColor throws on a string it cannot parse.
            ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor(prefs.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));
            // setStatusBarColor exists only from Lollipop on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor(prefs.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
            }
        }
    }

    /**
     * Set actionbar title and Navigation listener
     */
    private void setupUI() {
        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Download More apps");

        // The action bar wraps this toolbar and onResume runs after onCreate, so the theme colour
        // replaces this red once the screen resumes.
        toolbar.setBackgroundColor(getResources().getColor(R.color.red));

        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(view -> navigateUp());
    }

    @Override
    public void clickOnItem(int position) {
        String bookmark = moreAppList.get(position).link;
        // The position indexes moreAppList; if no app can view the link, startActivity throws.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bookmark));
        startActivity(browserIntent);
    }
}
