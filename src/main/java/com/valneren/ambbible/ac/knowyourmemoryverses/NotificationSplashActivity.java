/*
 * Splash screen opened from a quiz notification that shows an interstitial ad, if one has loaded,
 * before opening MMMainActivity. onCreate sets up the ad and its close listener, starts loading,
 * then passes its launch intent to onNewIntent, which reads "notification_type". The daily-verse
 * type moves on at once. Any other type waits five seconds and first sets
 * Utils.isCallFragmentOnNotificationClick. When an ad is shown, closing it opens the main screen
 * and finishes this activity.
 */
package com.valneren.ambbible.ac.knowyourmemoryverses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.valneren.ambbible.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class NotificationSplashActivity extends Activity {

    InterstitialAd mInterstitialAd;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.changeStatusBar(NotificationSplashActivity.this);
        setContentView(R.layout.activity_splash);

        // Admob : interstetial ads
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_intertestial_id));
        // Closing the ad loads the next one, then leaves for the main screen.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();

                Intent i= new Intent(NotificationSplashActivity.this, MMMainActivity.class);
                startActivity(i);
                finish();
            }
        });

        //Admob : call request
        requestNewInterstitial();

        // Sends the launch intent through the same handling as intents delivered later.
        onNewIntent(getIntent());

    }

    @Override
    public void onNewIntent(Intent intent) {
        Bundle b = intent.getExtras();
        // An intent without extras or without the key does nothing, leaving the splash on screen.
        if (b != null) {
            if (b.containsKey("notification_type")) {

                if(b.getInt("notification_type")== Utils.VERSE_NOTIFY_TIME){

                    // Loading is checked only at this moment; an ad still loading is skipped and
                    // the main screen opens directly.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }else {
                        startActivity(new Intent(NotificationSplashActivity.this, MMMainActivity.class));
                        finish();
                    }

                }else {
                    // Kept in a field so onDestroy can cancel the pending five-second callback.
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utils.isCallFragmentOnNotificationClick = true;

                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            }else {
                                startActivity(new Intent(NotificationSplashActivity.this, MMMainActivity.class));
                                finish();
                            }
                        }
                    }, 5000);
                }
            }
        }

    }

    //AdMob :Request Admob request
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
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
