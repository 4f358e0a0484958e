// Stand-in for AdMob's ad listener (com.google.android.gms.ads): the ad service is not available here.
package com.google.android.gms.ads;

/** Callbacks of AdView and InterstitialAd; each does nothing unless overridden. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }
}
