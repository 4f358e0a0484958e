// Stand-in for Facebook Audience Network's banner size (com.facebook.ads): the ad service is not available here.
package com.facebook.ads;

public final class AdSize {

    /** Full width, 50 dp tall. */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    public final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
