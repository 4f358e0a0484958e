// Stand-in for AdMob's ad request (com.google.android.gms.ads): the ad service is not available here.
package com.google.android.gms.ads;

public final class AdRequest {

    /** Failure codes handed to AdListener.onAdFailedToLoad. */
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        /** Test mode changes nothing here: there is no ad network to tell. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
