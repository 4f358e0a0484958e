/*
 * Reacts to Facebook banner events for StartActivity. A loaded banner is placed into the given
 * container, and each outcome is logged through StartActivity.logEventFor.
 */
package app.render;

import android.widget.FrameLayout;

import com.PelbeTia.flightinsky3d.StartActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public class FacebookBannerAdListener implements AdListener {

    public final FrameLayout adContainer;
    public final StartActivity activity;

    public FacebookBannerAdListener(StartActivity activity, FrameLayout bannerAdContainer) {
        this.activity = activity;
        this.adContainer = bannerAdContainer;
    }

    @Override
    public void onError(Ad ad, AdError adError) {

        // The SDK's error text becomes the event value, in place of a plain "false".
        StartActivity.logEventFor(activity, "FB_BANNER_LOAD", adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Clearing the container first leaves exactly one banner view in it, even when a load
        // completes more than once.
        adContainer.removeAllViews();
        adContainer.addView(StartActivity.getFacebookAdView(activity));
        StartActivity.logEventFor(activity, "FB_BANNER_LOAD", "true");
    }

    @Override
    public void onAdClicked(Ad ad) {
        StartActivity.logEventFor(activity, "FB_BANNER_CLICK", "click");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
