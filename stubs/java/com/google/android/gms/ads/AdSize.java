// Stand-in for AdMob's banner size (com.google.android.gms.ads): the ad service is not available here.
package com.google.android.gms.ads;

public final class AdSize {

    public final int width;
    public final int height;

    /** Width and height in dp. */
    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
