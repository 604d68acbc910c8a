// Stand-in for the Google Mobile Ads SDK (not served by any registry): a full-screen ad that never loads, so isLoaded() is false and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

/** No ad is ever requested here: the settings are accepted and ignored, and no listener is called. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String id) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
