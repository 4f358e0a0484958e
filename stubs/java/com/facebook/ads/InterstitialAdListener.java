// Stand-in for Facebook Audience Network's full-screen ad listener (com.facebook.ads): the ad service
// is not available here.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
