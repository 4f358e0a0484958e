/*
 * Handles AdMob interstitial callbacks for StartActivity. Each callback becomes an analytics event
 * through StartActivity.logEventFor, and a failed load first falls back to a Facebook
 * interstitial.
 */
package app.render;

import com.PelbeTia.flightinsky3d.StartActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class AdMobInterstitialListener extends AdListener {

    public final StartActivity activity;

    public AdMobInterstitialListener(StartActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {

        try {
            // The fallback runs before the logging below. Any exception it throws is printed and
            // swallowed, so the failure is still logged.
            StartActivity.loadFacebookInterstitialFor(activity, activity, StartActivity.getAnalytics(activity));
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        // Only the no-fill, network and internal error codes log a false load. Any other code logs
        // nothing.
        if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
            StartActivity.logEventFor(activity, "interstitialAD_LOAD", "false");
        }

        if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
            StartActivity.logEventFor(activity, "interstitialAD_LOAD", "false");
        }

        if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
            StartActivity.logEventFor(activity, "interstitialAD_LOAD", "false");
        }
    }

    @Override
    public void onAdLeftApplication() {
        StartActivity.logEventFor(activity, "interstitialAD", "click");
    }

    @Override
    public void onAdLoaded() {
        StartActivity.logEventFor(activity, "interstitialAD_LOAD", "true");
    }
}
