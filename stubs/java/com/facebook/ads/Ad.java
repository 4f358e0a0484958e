// Stand-in for Facebook Audience Network's ad type (com.facebook.ads): the ad service is not available here.
package com.facebook.ads;

/** What the listeners are told about: an AdView or an InterstitialAd. */
public interface Ad {
}
