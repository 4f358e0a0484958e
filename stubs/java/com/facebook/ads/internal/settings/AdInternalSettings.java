// Stand-in for Facebook Audience Network's test settings (com.facebook.ads.internal.settings): the ad
// service is not available here, so test mode changes nothing.
package com.facebook.ads.internal.settings;

public final class AdInternalSettings {

    private AdInternalSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}
