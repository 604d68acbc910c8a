// Stand-in for the Google Mobile Ads SDK (not served by any registry): listener base class with no-op callbacks; this stand-in never calls them.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
