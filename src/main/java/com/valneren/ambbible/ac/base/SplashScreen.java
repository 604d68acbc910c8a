/*
 * Shows the splash layout, then opens the home menu activity and passes it this activity's intent
 * extras. A launch whose extras mark it as coming from a push goes straight to the home menu. Any
 * other launch requests an interstitial ad and waits a fixed delay: it shows the ad if it has
 * loaded by then, and otherwise moves on. Closing the ad or a failed load also moves on, so
 * several callbacks can reach openActivity.
 */
package com.valneren.ambbible.ac.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.valneren.ambbible.R;
import com.valneren.ambbible.ac.HomeMenuActivity;
import com.compactbyte.bibleplus.reader.BookInfo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import yuku.afw.storage.Preferences;

public class SplashScreen extends AppCompatActivity {

    /**
     * Delay in milliseconds (3000, so three seconds) before the code either shows the ad or
     * continues.
     */
    private static int SPLASH_TIME_OUT = 3000;

    private boolean isFromPush = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // The interstitial preference flag is set to true on every launch, before the code picks
        // which path to take.
        Preferences.setBoolean(getResources().getString(R.string.pref_showInterstitial_key),true);

        Bundle bundle = getIntent().getExtras();
        // When there are no extras or no from_push key, the flag stays false and the ad path runs.
        if (bundle != null && bundle.containsKey("from_push")) {
            isFromPush = bundle.getBoolean("from_push");
        }
        BookInfo.Log.d("==splash", "oncreate" + isFromPush);
        if (isFromPush) {
            isFromPush = false;
            openActivity();
        } else {
            loadInterstitialAdd();
        }
    }

    private void loadInterstitialAdd() {
        final InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_intertestial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                openActivity();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                openActivity();
            }
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the ad is still loading when the delay ends, the app moves on without it.
                // show() is called only here, so an ad that finishes loading later is never
                // displayed.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    openActivity();
                }
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * finish() removes the splash, so Back from the home menu does not return here. A splash that
     * is already finishing (left with Back, or moved on by the ad listener) opens nothing more.
     */
    private void openActivity() {
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(SplashScreen.this, HomeMenuActivity.class);
        // Copies every extra from the splash intent, including from_push, onto the home menu
        // intent.
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }
}
