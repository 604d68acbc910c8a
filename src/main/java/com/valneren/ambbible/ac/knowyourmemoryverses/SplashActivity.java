/*
 * Shows the splash layout, then after five seconds opens MMMainActivity and finishes itself. A
 * launch whose extras set from_push to true first tries an interstitial ad. Closing the ad, or
 * finding it not yet loaded, leads to the same delayed start. onDestroy drops the pending start.
 */
package com.valneren.ambbible.ac.knowyourmemoryverses;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.valneren.ambbible.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends Activity {

    private boolean isFromPush = false;
    private Context mContext;
    private InterstitialAd interstitialAd;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Utils.changeStatusBar(this);
        setContentView(R.layout.activity_splash);
        Utils.setShowAdmobInterstitialAd(this, false);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // from_push is read only when the launch intent carries extras.
            isFromPush = (Boolean) extras.get("from_push");
        }

        if (isFromPush) {
            isFromPush = false;
            initInterstitialAd();
        } else {
            processMethod();
        }
    }

    private void setuoUI() {
        handler = new Handler();
        // finish() removes the splash, so back from the main screen does not return here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MMMainActivity.class));
                finish();
            }
        }, 5000);
    }

    private void initInterstitialAd() {
        interstitialAd = new InterstitialAd(mContext);
        interstitialAd.setAdUnitId(getResources().getString(
                R.string.admob_intertestial_id));
        // Loading is asynchronous, so the isLoaded check in displayInterstitial happens right
        // after the request is sent.
        requestInterstitial();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                processMethod();
            }
        });
        displayInterstitial();
    }

    private void requestInterstitial() {
        if (interstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    private void displayInterstitial() {
        // If the ad is not loaded at this moment, the splash continues without it; the close
        // listener covers the case where it is shown.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            processMethod();
        }
    }

    private void processMethod() {
        setuoUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before the delay ends opens no main screen.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
