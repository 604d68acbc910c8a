package com.valneren.ambbible.ac.knowyourmemoryverses;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.valneren.ambbible.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * This is Admob AdsUtils class commonly use for specific app.
 */

public class AdMobAdsUtils {
    private Activity mActivity;
    private AdView adview;

    /**
     * Constructor of AdMobAdsUtils.
     */
    public AdMobAdsUtils(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Loads Banner.
     */
    public void loadBanner() {

        // Finds the banner in the activity's current content view, so call this after
        // setContentView; if the layout has no adView nothing is loaded.
        adview = mActivity.findViewById(R.id.adView);
        if (adview == null)
            return;

        AdRequest adRequest = new AdRequest.Builder().build();

        // The banner becomes visible only once an ad loads and is removed from layout if loading
        // fails, so no empty space is left.
        adview.setAdListener(new AdListener() {
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);
            }

            public void onAdFailedToLoad(int errorCode) {
                adview.setVisibility(View.GONE);
            }
        });
        adview.loadAd(adRequest);
    }


    /**
     * Check if Facebook banners ads are failed display Admob banner Ads.
     */

    public void IfFbBannerAdsFailDisplayAdmobBanner(RelativeLayout adContainer) {
        // A new banner is created and added on every call, so repeated calls stack several banners
        // in the same container.
        final AdView adView = new AdView(mActivity);
        // Set the ad unit ID and ad size for the AdView.
        adView.setAdSize(AdSize.SMART_BANNER);
        // The ad unit id must be set before loadAd is called.
        adView.setAdUnitId(mActivity.getResources().getString(R.string.ad_unit_id));
        adContainer.addView(adView);
        // Create an ad request and load the adView with that ad request.
        AdRequest adRequest = new AdRequest.Builder().build();


        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }
        });

        adView.loadAd(adRequest);
    }


}
