/*
 * Serves as the app's home screen: buttons that each open another screen, an auto-cycling slider
 * of verse pictures with audio Bible slides mixed in, and a banner ad. onCreate wires the buttons
 * and slider, then opens any "url" extra from the launching intent and may show a message dialog
 * whose shown flag is kept by SettingsPreferences; onNewIntent repeats only the URL step. onResume
 * restarts the slider and paints the buttons, action bar and status bar in the saved theme colour,
 * and onStop pauses the slider. Pressing back opens an exit-or-rate dialog instead of closing.
 */
package com.valneren.ambbible.ac;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.valneren.ambbible.IsiActivity;
import com.valneren.ambbible.R;
import com.valneren.ambbible.ac.base.BaseActivity;
import com.valneren.ambbible.ac.firebase.SettingsPreferences;
import com.valneren.ambbible.ac.knowyourmemoryverses.AdMobAdsUtils;
import com.valneren.ambbible.ac.knowyourmemoryverses.BibleGameMenuActivity;
import com.valneren.ambbible.ac.knowyourmemoryverses.DictionaryActivity;
import com.valneren.ambbible.ac.knowyourmemoryverses.MMMainActivity;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;

import yuku.afw.V;

/**
 * Acts as its own listener for every button and for the slider, so onClick dispatches by view id
 * and onSliderClick by the data in each slide's bundle.
 */
public class HomeMenuActivity extends BaseActivity implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener, View.OnClickListener {
    private Button btnBible, btnBibleVerses, btnDictionary, btnBibleGame, btn_download_app, btnDailyBibleVerses;
    private SliderLayout sliderLayout;
    private TextView toolBarTitle;
    private ImageView imgSetting;

    /**
     * Holds the dialog last built by showAlertDialog; it is reset to null before each build, so a
     * build that throws leaves no earlier dialog behind.
     */
    private AlertDialog mErrorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_menu);


        setSupportActionBar(V.get(this, R.id.toolbar));
        // Hides the default title so the custom toolbar_title view is the only title shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolBarTitle = findViewById(R.id.toolbar_title);
        toolBarTitle.setText("KJV Bible");

        AdMobAdsUtils adMobAdsUtils = new AdMobAdsUtils(this);
        adMobAdsUtils.loadBanner();

        btnBible = findViewById(R.id.btn_bible);
        btnBibleVerses = findViewById(R.id.btn_bible_verses);
        btnDictionary = findViewById(R.id.btn_dictionary);
        btnBibleGame = findViewById(R.id.btn_bible_game);
        btn_download_app = findViewById(R.id.btn_download_app);
        btnDailyBibleVerses = findViewById(R.id.btn_daily_bible_verses);
        sliderLayout = findViewById(R.id.slider);
        imgSetting = findViewById(R.id.imgSetting);

        btnBible.setOnClickListener(this);
        btnBibleVerses.setOnClickListener(this);
        btnDictionary.setOnClickListener(this);
        btnBibleGame.setOnClickListener(this);
        btn_download_app.setOnClickListener(this);
        imgSetting.setOnClickListener(this);
        btnDailyBibleVerses.setOnClickListener(this);


        // Captions for the slides, paired by index with the drawable list below, so both lists
        // must keep the same order and length (13 entries each).
        ArrayList<String> url_maps = new ArrayList<String>();
        url_maps.add("Psalm 16:11");
        url_maps.add("Proverbs 2:6");
        url_maps.add("DRAMATIZED AUDIO BIBLE");
        url_maps.add("Psalm 84:11");
        url_maps.add("1 John 4:4");
        url_maps.add("DRAMATIZED AUDIO BIBLE");
        url_maps.add("Psalm 107:1");
        url_maps.add("Psalm 16:6");
        url_maps.add("DRAMATIZED AUDIO BIBLE");
        url_maps.add("Romans 8:14");
        url_maps.add("2 Timothy 2:3");
        url_maps.add("DRAMATIZED AUDIO BIBLE");
        url_maps.add("Proverbs 22:6");

        // Images for the same slides; each audio Bible caption, at indices 2, 5, 8 and 11, pairs
        // with the wallpaper drawable.
        ArrayList<Integer> maps = new ArrayList<Integer>();
        maps.add(R.drawable.quotes1);
        maps.add(R.drawable.quotes2);
        maps.add(R.drawable.wallpaper);
        maps.add(R.drawable.quotes3);
        maps.add(R.drawable.quotes4);
        maps.add(R.drawable.wallpaper);
        maps.add(R.drawable.quotes5);
        maps.add(R.drawable.quotes6);
        maps.add(R.drawable.wallpaper);
        maps.add(R.drawable.quotes7);
        maps.add(R.drawable.quotes8);
        maps.add(R.drawable.wallpaper);
        maps.add(R.drawable.quotes9);

        // Bounded by the drawable list's size while reading the caption at the same index, so a
        // shorter caption list would throw IndexOutOfBoundsException.
        for (int i = 0; i < maps.size(); i++) {
            TextSliderView textSliderView = new TextSliderView(HomeMenuActivity.this);
            textSliderView
                    .description(url_maps.get(i))
                    .image(maps.get(i))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);

            //add your extra information
            textSliderView.bundle(new Bundle());
            // The bundle created just above carries per-slide data that onSliderClick reads back.
            textSliderView.getBundle()
                    .putString("extra", url_maps.get(i));

            // only the audio bible slides react to clicks
            if (url_maps.get(i).equals("DRAMATIZED AUDIO BIBLE")) {
                textSliderView.getBundle().putBoolean("isClick", true);
            } else {
                textSliderView.getBundle().putBoolean("isClick", false);
            }

            sliderLayout.addSlider(textSliderView);
        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);

        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        // Sets the automatic cycle to move to the next slide every 4000 ms.
        sliderLayout.setDuration(4000);
        sliderLayout.addOnPageChangeListener(this);

        Intent intent = getIntent();
        // A "url" extra on the launching intent is handed to whatever app views that URL.
        showPromotion(intent);
        // Shows the stored push message only while its flag is set; the dialog's OK button clears
        // the flag, so after OK it does not return on later launches until the flag is set again.
        showNormalPushMessageDialog();

        Log.d("TEST", "Home Act");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras; only the URL
        // step reruns here, not the message dialog.
        setIntent(intent);
        showPromotion(intent);
    }

    private void showPromotion(Intent intent) {
        try {
            if (intent != null) {
                // getSerializableExtra gives null when the extra is absent, which skips the
                // launch; a non-String value makes the cast throw, and that exception, like an
                // ActivityNotFoundException for an unhandled URL, is caught and ignored.
                String url = (String) intent.getSerializableExtra("url");
                if (url != null) startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } catch (Exception e) {
        }
    }

    private void showNormalPushMessageDialog() {
        if (SettingsPreferences.isNormalDialogShow(this))
            showAlertDialog(this, SettingsPreferences.getNormalDialogMessage(this));
    }


    public void showAlertDialog(final Context context, final String message) {
        mErrorDialog = null;
        try {
            // The builder is themed through this activity, while the title text and the preference
            // write below use the passed context.
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
            builder.setMessage(message)
                    .setTitle(context.getResources().getString(R.string.msg_for_you));

            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clearing the flag keeps showNormalPushMessageDialog from opening this dialog
                    // again on the next onCreate.
                    SettingsPreferences.setNormalDialogShow(context, false);
                    dialog.dismiss();
                }
            });

            // Any exception while building or showing is swallowed, leaving mErrorDialog null or
            // created but not shown.
            mErrorDialog = builder.create();
            mErrorDialog.show();
        } catch (Exception e) {
        }
    }

    private void openBibleGame() {
        startActivity(new Intent(this, MMMainActivity.class));
    }

    private void openSettingActivity() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    private void openDailyBibleVerse() {
        startActivity(new Intent(this, DailyBibleVerseActivityWithBackButton.class));
    }

    private void openDictionaryActivity() {
        startActivity(new Intent(this, DictionaryActivity.class));
    }

    private void openTopicalBibleVerse() {
        startActivity(new Intent(this, TopicalBibleVersesActivity.class));
    }

    private void OpenBibleActivity() {
        startActivity(new Intent(this, IsiActivity.class));
    }

    /**
     * Bound to the btn_download_app button in onClick.
     */
    private void openMoreApp() {
        startActivity(new Intent(this, BibleGameMenuActivity.class));
    }


    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Every slide's bundle gets an isClick Boolean in onCreate, so the lookup finds a value to
        // unbox; only the audio Bible slides carry true and open DramaizedAudioBibleActivity.
        if ((Boolean) slider.getBundle().get("isClick")) {
            startActivity(new Intent(this, DramaizedAudioBibleActivity.class));
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onStop() {
        // Pauses cycling while the screen is hidden; onResume restarts it, so the two calls stay
        // paired.
        sliderLayout.stopAutoCycle();
        super.onStop();
    }

    @Override
    protected void onResume() {
        // Restarts the cycle stopped in onStop; this also runs on first display, right after
        // onCreate.
        sliderLayout.startAutoCycle();
        super.onResume();

        // Every colour below comes from the ThemeColour key, falling back to the
        // default_theme_color resource; the string must be one Color.parseColor accepts, such as
        // #RRGGBB, or it throws IllegalArgumentException.
        SharedPreferences prefes = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        ActionBar actionBar = getSupportActionBar();

        // The buttons are recoloured only when an action bar exists, which it does once onCreate
        // has installed the toolbar.
        if (null != actionBar) {

            btnBible.setBackgroundColor(Color.parseColor(
                    prefes.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
            btnBibleVerses.setBackgroundColor(Color.parseColor(
                    prefes.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
            btnDictionary.setBackgroundColor(Color.parseColor(
                    prefes.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
            btnBibleGame.setBackgroundColor(Color.parseColor(
                    prefes.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
            btn_download_app.setBackgroundColor(Color.parseColor(
                    prefes.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
            btnDailyBibleVerses.setBackgroundColor(Color.parseColor(
                    prefes.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(
                    prefes.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))
            ));
            // setStatusBarColor exists only from API 21 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor(
                        prefes.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))
                );
            }

        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; an id with no case falls through and does nothing.
        switch (view.getId()) {
            case R.id.btn_bible:
                OpenBibleActivity();
                break;
            case R.id.btn_bible_verses:
                openTopicalBibleVerse();
                break;
            case R.id.btn_dictionary:
                openDictionaryActivity();
                break;
            case R.id.btn_bible_game:
                openBibleGame();
                break;
            case R.id.btn_download_app:
                openMoreApp();
                break;
            case R.id.imgSetting:
                openSettingActivity();
                break;

            case R.id.btn_daily_bible_verses:
                openDailyBibleVerse();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes this screen directly; the user must pick Exit App in the dialog.
        showExitDialog();
    }

    public void showExitDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle(getString(R.string.app_name));

        alertDialog.setMessage("Want To Exit? Is the Bible worth 5-star rating?");


        alertDialog.setPositiveButton("Exit App", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Closes this activity only; the dialog goes with it.
                finish();
            }
        });
        alertDialog.setNegativeButton("Rate App", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = null;
                String packageName = getPackageName();
                // Tries the market: scheme first, pointing at the listing for this app's own
                // package name.
                try {
                    uri = Uri.parse("market://details?id="
                            + packageName);
                    Intent myAppLinkToMarket = new Intent(
                            Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    // no store app installed, fall back to the web page
                    uri = Uri.parse("http://play.google.com/store/apps/details?id=" + packageName);
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                }

            }
        });

        // Cancelling with back or a tap outside just dismisses the dialog and keeps the activity
        // open.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        alertDialog.show();
    }
}
