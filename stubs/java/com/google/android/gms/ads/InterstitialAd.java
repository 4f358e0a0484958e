// Stand-in for AdMob's full-screen ad (com.google.android.gms.ads): the ad service is not available
// here, so a load answers "no fill" on the main looper and the app's fallback runs. It shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    /** Set only by tests: while true, a load answers onAdLoaded and isLoaded() becomes true. */
    public static boolean fill;

    private AdListener adListener;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = filled;
                if (adListener == null) {
                    return;
                }
                if (filled) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** A loaded ad is shown once and is then used up. */
    public void show() {
        // Nothing is displayed, unlike AdMob, which opens the full-screen ad.
        loaded = false;
    }
}
