/*
 * Shows one stored Bible verse per day. The verse is picked by counting the days since a fixed
 * start date and wrapping that count around the number of verses in the database. getVerse
 * computes the count and calls getAllVerse, which reads that many rows into parallel lists of
 * display strings and verse references and points mCurrentPageCount past the end. todaysVers then
 * steps back onto today's entry, and the arrows page within the list. Each share button may first
 * show an interstitial ad, recording in adClick which share the ad listener's onAdClosed should
 * run afterwards. Tapping the verse opens the reader at the page's reference.
 */
package com.valneren.ambbible.ac;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valneren.ambbible.App;
import com.valneren.ambbible.IsiActivity;
import com.valneren.ambbible.R;
import com.valneren.ambbible.S;
import com.valneren.ambbible.ac.base.BaseActivity;
import com.valneren.ambbible.ac.knowyourmemoryverses.AdMobAdsUtils;
import com.valneren.ambbible.util.ShareMediaUtil;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import yuku.afw.V;
import yuku.afw.storage.Preferences;
import yuku.alkitab.util.Ari;

public class DailyBibleVerseActivityWithBackButton extends BaseActivity {
    @BindView(R.id.verse)
    TextView verse;
    InterstitialAd mInterstitialAd;
    int id = 0;
    Button shareThisVerse, btn_share_this_verse_frnd;
    ImageButton share;
    /**
     * Tells onAdClosed which share to run: 1 runs shareVerseFrnd, 3 runs shareViaFacebook, and 0,
     * 2 and any other value run shareVerse. Each button sets it just before showing an ad.
     */
    int adClick=0;
    DataBaseHelper dBHelper;
    long verseMaxCount;
    /**
     * After todaysVers, mCurrentPageCount is the index in mAllVerseList of the page on screen.
     * Until then it holds the list size set by getAllVerse.
     */
    private long mCurrentPageCount,todaysRowId;
    /**
     * Builds a plain explicit intent from App.context with no extras, so screens opened this way
     * read isFromNoti as false.
     */
    public static Intent createIntent() {
        return new Intent(App.context, DailyBibleVerseActivityWithBackButton.class);
    }
    TextView verse_count_value;
    long AllListCount;
    Button btn_facebook_share;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private ArrayList<String> mAllVerseList;
    private SharedPreferences sharedPreferences;
    /**
     * Holds the reference encoded from the most recent row read, which is the fallback target when
     * mAllVerseAri is empty.
     */
    int ari;
    /**
     * Kept in step with mAllVerseList: both are appended together in getAllVerse, so the same
     * index gives a page's text and its reference.
     */
    private ArrayList<Integer> mAllVerseAri = new ArrayList<Integer>();
    boolean isFromNoti=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_bible_verse_activity_with_back_button);
        ButterKnife.bind(this);
        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);

        setTitle(getResources().getString(R.string.menuDailyBibleVerse));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateUp();
            }
        });
        // Marks a launch from a notification, which changes where onBackPressed leads.
        isFromNoti=getIntent().getBooleanExtra("IS_FROM_NOTI",false);
        share = V.get(this, R.id.menuShare);
        ImageView prevButton = V.get(this, R.id.prev_button);
        ImageView nextButton = V.get(this, R.id.next_button);
        verse_count_value = V.get(this, R.id.verse_count_value);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamps at the last index instead of moving past it. With 5 entries and index 4,
                // the index stays 4 and the same page is redrawn.
                if (mAllVerseList != null && mCurrentPageCount >= mAllVerseList.size() - 1) {
                    mCurrentPageCount = mAllVerseList.size() - 1;
                } else {
                    mCurrentPageCount++;
                }
                showNextVers();
            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at index 0, so the first page has no previous page and nothing is redrawn.
                if (mCurrentPageCount > 0) {
                    mCurrentPageCount--;
                    showPrevious();


                }
            }
        });

        shareThisVerse = V.get(this, R.id.btn_share_this_verse);
        btn_share_this_verse_frnd = V.get(this, R.id.btn_share_this_verse_frnd);
        btn_facebook_share = V.get(this, R.id.btn_facebook_share);



        // Must run before any Facebook share, because shareViaFacebook uses the shareDialog it
        // creates.
        initializeFacebook();
        btn_facebook_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

          // With an interval resource of 0, the ad is shown at most once: the stored flag defaults
          // to true and is cleared when the ad shows. If no ad has loaded yet, the share runs at
          // once and the flag stays set for the next click.
          if( getResources().getInteger(R.integer.pref_interstitialTime_default)==0 && Preferences.getBoolean(getResources().getString(R.string.pref_showInterstitial_key),true)){
              if (mInterstitialAd.isLoaded()) {

                  adClick=3;
                  Preferences.setBoolean(getResources().getString(R.string.pref_showInterstitial_key), false);
                  mInterstitialAd.show();
              }else {
                  shareViaFacebook();
              }

          }else if(getResources().getInteger(R.integer.pref_interstitialTime_default)>0 && System.currentTimeMillis() - Preferences.getLong(getResources().getString(R.string.pref_lastInterstitialTime_key), 0) > getResources().getInteger(R.integer.pref_interstitialTime_default)) {

            // Reached when the interval resource is positive and more milliseconds than that have
            // passed since the stored time. For example, with 60000 and the last ad 90 seconds
            // ago, 90000 > 60000. Storing the current time restarts the interval.
            if (mInterstitialAd.isLoaded()) {
                adClick=3;
                Preferences.setLong(getResources().getString(R.string.pref_lastInterstitialTime_key), System.currentTimeMillis());
                mInterstitialAd.show();
            }else {
                shareViaFacebook();
            }
        } else{
            shareViaFacebook();
        }
            }
        });

        btn_share_this_verse_frnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same ad gating as the Facebook button. Code 1 makes onAdClosed run
                // shareVerseFrnd after the ad.
                if( getResources().getInteger(R.integer.pref_interstitialTime_default)==0 && Preferences.getBoolean(getResources().getString(R.string.pref_showInterstitial_key),true)){
                    if (mInterstitialAd.isLoaded()) {

                        adClick=1;
                        Preferences.setBoolean(getResources().getString(R.string.pref_showInterstitial_key), false);
                        mInterstitialAd.show();
                    }else {
                        shareVerseFrnd();
                    }

                }else if(getResources().getInteger(R.integer.pref_interstitialTime_default)>0 && System.currentTimeMillis() - Preferences.getLong(getResources().getString(R.string.pref_lastInterstitialTime_key), 0) > getResources().getInteger(R.integer.pref_interstitialTime_default)) {

                    if (mInterstitialAd.isLoaded()) {
                        adClick=1;
                        Preferences.setLong(getResources().getString(R.string.pref_lastInterstitialTime_key), System.currentTimeMillis());
                        mInterstitialAd.show();
                    }else {
                        shareVerseFrnd();
                    }
                } else{
                    shareVerseFrnd();
                }


            }
        });

        shareThisVerse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Same ad gating again. Code 2 makes onAdClosed run shareVerse.
                if( getResources().getInteger(R.integer.pref_interstitialTime_default)==0 && Preferences.getBoolean(getResources().getString(R.string.pref_showInterstitial_key),true)){

                    if (mInterstitialAd.isLoaded()) {

                        adClick=2;
                        Preferences.setBoolean(getResources().getString(R.string.pref_showInterstitial_key), false);
                        mInterstitialAd.show();
                    }else {
                        shareVerse();
                    }
                }else if(getResources().getInteger(R.integer.pref_interstitialTime_default)>0 && System.currentTimeMillis() - Preferences.getLong(getResources().getString(R.string.pref_lastInterstitialTime_key), 0) > getResources().getInteger(R.integer.pref_interstitialTime_default)) {

                    if (mInterstitialAd.isLoaded()) {
                        adClick=2;
                        Preferences.setLong(getResources().getString(R.string.pref_lastInterstitialTime_key), System.currentTimeMillis());
                        mInterstitialAd.show();
                    }else {
                        shareVerse();
                    }
                } else{
                    shareVerse();
                }



            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // After the ad closes, onAdClosed runs the action recorded by the button, here
                // shareVerse.
                adClick=0;
                if( getResources().getInteger(R.integer.pref_interstitialTime_default)==0 && Preferences.getBoolean(getResources().getString(R.string.pref_showInterstitial_key),true)){
                    if (mInterstitialAd.isLoaded()) {
                        Preferences.setBoolean(getResources().getString(R.string.pref_showInterstitial_key), false);
                        mInterstitialAd.show();
                    }else {
                        shareVerse();
                    }
                }else if(getResources().getInteger(R.integer.pref_interstitialTime_default)>0 && System.currentTimeMillis() - Preferences.getLong(getResources().getString(R.string.pref_lastInterstitialTime_key), 0) > getResources().getInteger(R.integer.pref_interstitialTime_default)) {

                    if (mInterstitialAd.isLoaded()) {
                        Preferences.setLong(getResources().getString(R.string.pref_lastInterstitialTime_key), System.currentTimeMillis());
                        mInterstitialAd.show();
                    } else{
                        shareVerse();
                    }
                } else{
                    shareVerse();
                }


            }
        });
        sharedPreferences = getSharedPreferences("DailyVerse", MODE_PRIVATE);

        dBHelper = new DataBaseHelper(DailyBibleVerseActivityWithBackButton.this);

        new AdMobAdsUtils(DailyBibleVerseActivityWithBackButton.this).loadBanner();

        verse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reader at the reference of the page being shown, not always today's
                // verse. If no reference was collected, it uses the last one read.
                startActivity(IsiActivity.createIntent(mAllVerseAri.isEmpty() ? ari : mAllVerseAri.get((int) mCurrentPageCount)));
                // Closes this screen, so returning from the reader does not come back here.
                finish();

            }
        });
        // Created after the click listeners are set, but clicks are only delivered once onCreate
        // has returned, so the field is assigned before any listener reads it.
        mInterstitialAd = new InterstitialAd(this);

        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_intertestial_id));

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Starts loading the next ad before sharing, so a later click can find one ready.
                requestNewInterstitial();
                switch (adClick){
                    case 0:
                        shareVerse();
                        break;
                    case 1:
                        shareVerseFrnd();
                        break;
                    case 2:
                        shareVerse();
                        break;
                    case 3:
                        shareViaFacebook();
                        break;
                    default:
                        shareVerse();
                        break;
                }

            }
        });


        // getVerse has to run first: it fills mAllVerseList and sets mCurrentPageCount, which
        // todaysVers then decrements and displays.
        try {
            getVerse();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        todaysVers();

        // Begins loading the first interstitial. Until it loads, every share button shares
        // directly.
        requestNewInterstitial();
    }

    private void initializeFacebook() {

        FacebookSdk.sdkInitialize(this);
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // Success and error show a toast, and a cancel is silent. The results arrive through
        // callbackManager.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Toast.makeText(DailyBibleVerseActivityWithBackButton.this, "Thanks for sharing  experience", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(DailyBibleVerseActivityWithBackButton.this, "Some error occur please try later", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void shareViaFacebook() {

        try {
            String verseWithRef = verse.getText().toString();
            // When the dialog cannot show link content, the method does nothing and shows no
            // message.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()))
                        .setContentTitle("King James Bible")
                        .setQuote(verseWithRef)
                        .setContentDescription(
                               "Download the app")
                        .setImageUrl(Uri.parse("http://images.example/kjv.png"))
                        .build();

                // The quote is whatever text the verse view currently shows, including the
                // reference appended by getAllVerse.
                shareDialog.show(linkContent);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(DailyBibleVerseActivityWithBackButton.this, "Unable to share on facebook", Toast.LENGTH_SHORT).show();
        }
    }

    private void todaysVers() {
        // Relies on getVerse having set mCurrentPageCount to the list size. For example, 5 entries
        // give 5 here, then 4, which is the index of today's verse. The counter then reads "5/N",
        // the day number.
        mCurrentPageCount = mCurrentPageCount - 1;

        if (mAllVerseList != null && mAllVerseList.size() > 0) {
            verse.setText(mAllVerseList.get((int) mCurrentPageCount));
            verse_count_value.setText(String.valueOf(mCurrentPageCount + 1) + "/" + String.valueOf(verseMaxCount));
        }
    }

    private void showNextVers() {

        Log.d("TEST", "Next ** verseMaxCount==>" + verseMaxCount + " " + "mCurrentPageCount==>" + mCurrentPageCount);
        if (mAllVerseList != null && mAllVerseList.size() > 0) {
            // Guards against an index at or past the end, which can occur when the list is null
            // and the next button incremented anyway.
            if (mAllVerseList.size() > mCurrentPageCount) {
                verse.setText(mAllVerseList.get((int) mCurrentPageCount));
                verse_count_value.setText(String.valueOf(mCurrentPageCount + 1) + "/" + String.valueOf(verseMaxCount));
            }
        }


    }

    private void showPrevious() {

        Log.d("TEST", "Prev ** verseMaxCount==>" + verseMaxCount + " " + "mCurrentPageCount==>" + mCurrentPageCount);
        if (mAllVerseList != null && mAllVerseList.size() > 0) {
            // Only non-negative indexes are read. The previous button never lets the index drop
            // below 0.
            if (mCurrentPageCount >= 0) {
                verse.setText(mAllVerseList.get((int) mCurrentPageCount));
                verse_count_value.setText(String.valueOf(mCurrentPageCount + 1) + "/" + String.valueOf(verseMaxCount));
            }
        }


    }


    private void getVerse() throws ParseException {
        SimpleDateFormat mFormat = new SimpleDateFormat("dd MM yyyy");
        Calendar cal = Calendar.getInstance();
        System.out.println("Current time => " + cal.getTime());
        String mCurrentDate = mFormat.format(cal.getTime());


        long diff = 0;
        long diffDays = 0;


        try {
            // Formatting the current date and then parsing it back puts both dates at midnight. The
            // count is rounded, so an hour gained or lost at a daylight saving change between the
            // two dates still gives whole days.
            Date dateBefore = mFormat.parse("03 10 2016");
            Date dateAfter = mFormat.parse(mCurrentDate);
            diff = dateAfter.getTime() - dateBefore.getTime();
            diffDays = Math.round(diff / (double) TimeUnit.DAYS.toMillis(1));

            // Prints the truncated day count, which can be one lower than the rounded diffDays
            // when a daylight saving change falls between the dates.
            System.out.println("Days: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The verse total is used both as the wrap modulus and as the denominator of the page
        // counter.
        verseMaxCount = dBHelper.getDailyBibleCount();
        Log.d("TEST", "verseMaxCount==>" + verseMaxCount);
        Log.d("TEST", "daysCount 11==>" + diffDays);
        // Dates before the start date are counted forward instead: 3 days before it gives 3.
        if (diffDays < 0) {
            diffDays = Math.abs(diffDays);
        }
        // wrap the day count around the number of stored verses
        while (diffDays > verseMaxCount) {
            // Subtracting instead of taking a remainder keeps the result in 1..verseMaxCount for
            // positive counts. With 365 verses, 800 becomes 435 and then 70, and exactly 365 stays
            // 365 and selects the last verse.
            diffDays = diffDays - verseMaxCount;
            Log.d("TEST", "daysCount 22==>" + diffDays);
        }


        // Sets the counter from the wrapped day count. todaysVers later sets it from the page
        // shown.
        verse_count_value.setText(String.valueOf(diffDays) + "/" + String.valueOf(verseMaxCount));

        // The wrapped count becomes the number of rows getAllVerse reads, so today's verse is the
        // row at position diffDays.
        todaysRowId = diffDays;
        AllListCount = diffDays;

        // getAllVerse closes the cursor it receives, so it is not used again here.
        mAllVerseList = getAllVerse(todaysRowId, dBHelper.getDailyBibleVersesAll());


    }

    /**
     * Reads the first daysCount rows of the cursor in order and turns each into a quoted verse
     * string with its reference. It returns null when the cursor is null or empty, and an empty
     * list when daysCount is 0. It updates ari and mAllVerseAri as side effects. Any exception
     * while reading is logged, and the rows collected so far are still returned.
     */
    public synchronized ArrayList<String> getAllVerse(long daysCount, Cursor c) {
        ArrayList<String> verseList = null;
        try {

            if (c != null) {

                if (c.getCount() > 0) {
                    verseList = new ArrayList<String>();
                    c.moveToFirst();

                    // Row i becomes entry i, so the last entry is the verse for day daysCount.
                    for (int i = 0; i < daysCount; i++) {

                        // ari ends up holding the last row read, which is today's verse. Tapping
                        // the verse opens the ari of the page shown, kept in mAllVerseAri.
                        ari = Ari.encode(c.getInt(c.getColumnIndex("book_id")), c
                                .getInt(c.getColumnIndex("chapter_id")), c
                                .getInt(c.getColumnIndex("verse_id")));
                        // The verse text comes from the active Bible version, not from the cursor.
                        // The cursor supplies only book, chapter, verse and book name.
                        final String verseText = S.activeVersion.loadVerseText(ari);
                        try {
                            // Strips the listed two-character markers from the text and appends
                            // book name and chapter:verse inside one pair of quotes. If anything
                            // here throws, such as a null verse text, the row is skipped for both
                            // lists, keeping them aligned.
                            String s = "\"" + verseText.replace("@@","").replace("@9","").replace("@7","").replace("@6","").replace("@5","") + " " + c.getString(c.getColumnIndex("book_name")) + " " + c.getInt(c.getColumnIndex("chapter_id")) + ":" + c.getInt(c.getColumnIndex("verse_id")) + "\"";
                            Log.d("TEST", "i val==>" + i);
                            verseList.add(s);
                            mAllVerseAri.add(ari);
                        } catch (Exception e) {

                        }
                        c.moveToNext();

                    }

                }
            }
            if (c != null) {
                // Closed on the normal path. An exception thrown earlier jumps past this to the
                // outer catch.
                c.close();
            }
        } catch (Exception err) {
            Log.d("TEST", "getWebsitePathListForDelete err==>" + Log.getStackTraceString(err));
        }
        if (verseList != null && verseList.size() > 0) {
            // Points one past the last entry, which todaysVers relies on. An empty or null result
            // leaves mCurrentPageCount unchanged.
            mCurrentPageCount = verseList.size();
            Log.d("TEST", "mCurrentPageCount==>" + mCurrentPageCount);
        }
        return verseList;
    }

    /**
     * Builds the same quoted strings as getAllVerse, but from every row of the cursor rather than
     * the first days' rows. It overwrites ari and does not touch mAllVerseAri.
     */
    private ArrayList<String> getVerseYesterDays() throws ParseException {
        ArrayList<String> daylist = new ArrayList<String>();


        Cursor dailyBibleVersesAll = dBHelper.getDailyBibleVersesAll();
        dailyBibleVersesAll.moveToFirst();

        while (!dailyBibleVersesAll.isAfterLast()) {
            ari = Ari.encode(dailyBibleVersesAll.getInt(dailyBibleVersesAll.getColumnIndex("book_id")), dailyBibleVersesAll
                    .getInt(dailyBibleVersesAll.getColumnIndex("chapter_id")), dailyBibleVersesAll
                    .getInt(dailyBibleVersesAll.getColumnIndex("verse_id")));
            final String verseText = S.activeVersion.loadVerseText(ari);
            try {
                String s = "\"" + verseText.replace("@@","").replace("@9","").replace("@7","").replace("@6","").replace("@5","") + " " + dailyBibleVersesAll.getString(dailyBibleVersesAll.getColumnIndex("book_name")) + " " + dailyBibleVersesAll.getInt(dailyBibleVersesAll.getColumnIndex("chapter_id")) + ":" + dailyBibleVersesAll.getInt(dailyBibleVersesAll.getColumnIndex("verse_id")) + "\"";
                // Only a NullPointerException while building a row is caught. That row is left out
                // and the loop moves on.
                daylist.add(s);
            } catch (NullPointerException e) {
            }

            dailyBibleVersesAll.moveToNext();
        }

        return daylist;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After a notification launch this screen may have no screen behind it, so the home menu
        // is started in a fresh task that replaces the current one.
        if(isFromNoti) {
            startActivity(new Intent(DailyBibleVerseActivityWithBackButton.this, HomeMenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
            finish();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The theme colour is stored as a colour string under "ThemeColour". A string that
        // Color.parseColor cannot read would throw here on every resume.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(preferences.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));
            // The status bar is coloured only on Lollipop and later, and only when an action bar
            // exists, because this block sits inside that check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// for status bar color
                Window window = getWindow();
                window.setStatusBarColor(Color.parseColor(preferences.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
            }
        }

    }

    public void shareVerse() {

        // Shares exactly what the verse view shows, so paging back changes what is shared.
        ShareMediaUtil.shareOnOtherSocialMedia(DailyBibleVerseActivityWithBackButton.this, verse.getText().toString(), false);
    }

    ;

    public void shareVerseFrnd() {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Shares only the app's store link, not the verse, through a chooser titled from
        // resources.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_text)));
    }

    ;

    private void requestNewInterstitial() {


        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Loading is asynchronous. Until it finishes, isLoaded() is false and the buttons share
        // without an ad.
        mInterstitialAd.loadAd(adRequest);

    }


}
