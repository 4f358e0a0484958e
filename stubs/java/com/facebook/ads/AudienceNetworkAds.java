// Stand-in for Facebook Audience Network's start-up (com.facebook.ads): the ad service is not
// available here, so there is nothing to start.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    /**
     * Does nothing, unlike the real SDK, which starts Audience Network here.
     */
    public static void initialize(Context context) {
    }
}
