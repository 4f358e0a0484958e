// Stand-in for Facebook Audience Network's full-screen ad (com.facebook.ads): the ad service is not
// available here, so a load answers "no fill" on the main looper. It shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    /** Set only by tests: while true, a load answers onAdLoaded and isAdLoaded() becomes true. */
    public static boolean fill;

    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = filled;
                if (adListener == null) {
                    return;
                }
                if (filled) {
                    adListener.onAdLoaded(InterstitialAd.this);
                } else {
                    adListener.onError(InterstitialAd.this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** A loaded ad is shown once: it is displayed and then used up. */
    public void show() {
        if (!loaded) {
            return;
        }
        // Shows nothing and never calls onInterstitialDismissed, which the real ad calls when the
        // user closes it.
        loaded = false;
        if (adListener != null) {
            adListener.onInterstitialDisplayed(this);
        }
    }
}
