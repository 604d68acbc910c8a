/*
 * Lists the books of the active Bible version and filters them by short-name prefix as the user
 * types. Tapping a book stores it and opens DramaizedChapterActivity. A click counter shared
 * through Utility decides when a tap shows an interstitial ad first. In that case the chosen
 * position is saved and the book opens once the ad closes. The theme colour from shared
 * preferences is reapplied on every resume.
 */
package com.valneren.ambbible.ac;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appizona.yehiahd.fastsave.FastSave;
import com.valneren.ambbible.R;
import com.valneren.ambbible.S;
import com.valneren.ambbible.ac.base.BaseActivity;
import com.valneren.ambbible.ac.knowyourmemoryverses.AdMobAdsUtils;
import com.valneren.ambbible.adapter.AdapterBookList;
import com.valneren.ambbible.listeners.RecycleviewClick;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import yuku.alkitab.model.Book;

public class DramaizedAudioBibleActivity extends BaseActivity implements RecycleviewClick {

    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycleview_book_list)
    RecyclerView recycleview_book_list;


    /**
     * listBooks holds every book, and listBooksFilter is the list the adapter shows, so click
     * positions always index into listBooksFilter.
     */
    ArrayList<Book> listBooks, listBooksFilter;
    InterstitialAd mInterstitialAd;
    /**
     * This keeps the last tapped position so the book can still open after an interstitial closes.
     */
    int clickPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dramatized_audio_bible);
        ButterKnife.bind(this);

        setupToolbar();
        AdMobAdsUtils admobUtils = new AdMobAdsUtils(this);
        admobUtils.loadBanner();

        loadBooks();
        loadInterstitialAds();
        // This must run after loadBooks, because the watcher clears and refills the lists it
        // creates.
        applySearchFilter();
    }

    private void applySearchFilter() {
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String textToCompare = s.toString();
                int textLength = textToCompare.length();
                // The filtered list is rebuilt from the full listBooks on every keystroke.
                listBooksFilter.clear();
                // Keep books whose short name starts with the typed text
                for (int i = 0; i < listBooks.size(); i++) {
                    String tempText = listBooks.get(i).shortName.toLowerCase();
                    // The length check stops substring from running past a short name. For
                    // example, typing "ge" (length 2) against "Gen" compares "ge" with "ge" and
                    // keeps the book, while "gens" (length 4) skips it. An empty field matches
                    // every book.
                    if (textLength <= tempText.length() && textToCompare.equalsIgnoreCase(tempText.substring(0, textLength))) {
                        listBooksFilter.add(listBooks.get(i));
                    }
                }

                // With no match, the previous adapter is left in place and the list is only
                // hidden.
                if (listBooksFilter != null && listBooksFilter.size() > 0) {
                    refreshAdapter();
                    isShowEmptyMsg(false);
                } else {
                    isShowEmptyMsg(true);
                }
            }
        });
    }


    private void refreshAdapter() {
        AdapterBookList adapterBookList = new AdapterBookList(DramaizedAudioBibleActivity.this, listBooksFilter, this);
        recycleview_book_list.setAdapter(adapterBookList);
    }

    /**
     * Only the list's visibility changes here, and no separate empty-state view is touched.
     */
    private void isShowEmptyMsg(boolean isShow) {
        if (isShow) {
            recycleview_book_list.setVisibility(View.GONE);
        } else {
            recycleview_book_list.setVisibility(View.VISIBLE);
        }
    }

    private void loadInterstitialAds() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_intertestial_id));
        AdRequest adRequestInterstitial = new AdRequest.Builder().build();
        // The first ad is requested up front so it can be ready by the seventh click.
        mInterstitialAd.loadAd(adRequestInterstitial);

        // Closing the ad resets the shared counter, loads the next ad and opens the book saved in
        // clickPosition, so the click that triggered the ad still navigates.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Utility.clickCountForBooks = 0;
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                openChapterActivity(clickPosition);
            }
        });
    }

    private void loadBooks() {
        final Book[] books = S.activeVersion.getConsecutiveBooks();

        listBooks = new ArrayList<>();
        for (int i = 0; i < books.length; i++) {
            listBooks.add(books[i]);
        }

        // clone makes a shallow copy, so clearing listBooksFilter leaves listBooks intact while
        // both lists share the same Book objects.
        listBooksFilter = (ArrayList<Book>) listBooks.clone();

        recycleview_book_list.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recycleview_book_list.setItemAnimator(new DefaultItemAnimator());
        refreshAdapter();
    }


    private void setupToolbar() {
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.menuDramatizedAudioBible));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(view -> navigateUp());
    }

    @Override
    protected void onResume() {
        super.onResume();
        final SharedPreferences preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(preferences.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor(preferences.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
            }
        }
    }

    @Override
    public void clickOnItem(int position) {
        clickPosition = position;
        // After enough clicks an interstitial is shown; the chapter opens once it closes
        Utility.clickCountForBooks++;
        // Clicks 1 to 6 open the book at once. From click 7, a loaded ad is shown and the counter
        // resets when it closes. If no ad is loaded, the book opens and the counter stays at 7 or
        // more, so each later click tries the ad again.
        if (Utility.clickCountForBooks >= 7) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                openChapterActivity(position);
            }
        } else {
            openChapterActivity(position);
        }
    }

    private void openChapterActivity(int position) {
        // The chosen book is stored both with FastSave under bookinfo_fsave and as the bookinfo
        // extra on the intent.
        FastSave.getInstance().saveObject("bookinfo_fsave", listBooksFilter.get(position));
        startActivity(new Intent(this, DramaizedChapterActivity.class).putExtra("bookinfo", listBooksFilter.get(position)));
    }
}
