/*
 * Records Facebook interstitial events. Failures, loads, clicks, displays and dismissals each go
 * to Firebase Analytics as a "custom_event" whose single bundle entry tells them apart, and most
 * events also write to logcat. Only the analytics instance is kept; the activity argument is not
 * stored.
 */
package app.render;

import android.os.Bundle;
import android.util.Log;

import com.PelbeTia.flightinsky3d.StartActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FacebookInterstitialListener implements InterstitialAdListener {

    public final FirebaseAnalytics analytics;

    public FacebookInterstitialListener(StartActivity activity, FirebaseAnalytics analytics) {
        this.analytics = analytics;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("FB interstitial", "Interstitial ad failed to load: " + adError.getErrorMessage());
        Bundle bundle = new Bundle();

        // The numeric SDK error code is appended to the value; for example, code 7 gives
        // "failed_to_load:7".
        bundle.putString("FB_interstitial_load", "failed_to_load:" + adError.getErrorCode());
        analytics.logEvent("custom_event", bundle);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Bundle bundle = new Bundle();

        // Load events use the key FB_interstitial_load, while click, display and dismissal use
        // FB_interstitial, so the two series stay separate in the analytics data.
        bundle.putString("FB_interstitial_load", "true");
        analytics.logEvent("custom_event", bundle);
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("FB interstitial", "Interstitial ad clicked!");
        Bundle bundle = new Bundle();

        bundle.putString("FB_interstitial", "Click");
        analytics.logEvent("custom_event", bundle);
    }

    @Override
    public void onLoggingImpression(Ad ad) {

        // Impressions are written to logcat only and send no analytics event.
        Log.d("FB interstitial", "Interstitial ad impression logged!");
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

        Log.i("FB interstitial", "Interstitial ad displayed.");
        Bundle bundle = new Bundle();
        bundle.putString("FB_interstitial", "Interstitial_ad_displayed");
        analytics.logEvent("custom_event", bundle);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

        Log.i("FB interstitial", "Interstitial ad dismissed.");

        Bundle bundle = new Bundle();
        bundle.putString("FB_interstitial", "Interstitial_ad_dismissed");
        analytics.logEvent("custom_event", bundle);
    }
}
