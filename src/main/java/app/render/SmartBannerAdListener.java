/*
 * Handles AdMob smart-banner callbacks for StartActivity. Loads and clicks are logged, and a
 * failed load falls back to a Facebook banner before the failure is logged.
 */
package app.render;

import com.PelbeTia.flightinsky3d.StartActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class SmartBannerAdListener extends AdListener {

    public final StartActivity activity;

    public SmartBannerAdListener(StartActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        try {
            // Any exception from the fallback is printed and swallowed, so the failure event below
            // is still sent.
            StartActivity.loadFacebookBannerFor(activity);
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        // The invalid-request code, and any code other than these three, logs nothing.
        if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
            StartActivity.logEventFor(activity, "SMART_BANNER_LOAD", "false");
        }

        if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
            StartActivity.logEventFor(activity, "SMART_BANNER_LOAD", "false");
        }

        if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
            StartActivity.logEventFor(activity, "SMART_BANNER_LOAD", "false");
        }
    }

    @Override
    public void onAdLeftApplication() {
        StartActivity.logEventFor(activity, "SMART_BANNER", "click");
    }

    @Override
    public void onAdLoaded() {
        StartActivity.logEventFor(activity, "SMART_BANNER_LOAD", "true");
    }
}
