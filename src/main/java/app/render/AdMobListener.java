/*
 * Banner listener for Google Mobile Ads. It reports load results and clicks through
 * WallpaperSettings.logEventFromSettings, and it asks WallpaperSettings to reload a Facebook ad
 * whenever a banner fails to load.
 */
package app.render;

import com.PelbeTia.flightinsky3d.WallpaperSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class AdMobListener extends AdListener {
    public final WallpaperSettings settings;

    public AdMobListener(WallpaperSettings wallpaperSettings) {
        settings = wallpaperSettings;
    }

    @Override
    public void onAdLoaded() {
        WallpaperSettings.logEventFromSettings(settings, "SMART_BANNER_LOAD", "true");
    }

    @Override
    public void onAdLeftApplication() {
        WallpaperSettings.logEventFromSettings(settings, "SMART_BANNER", "click");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        try {
            // The reload runs for every error code, before the logging below. If the reload
            // throws, the exception is printed and the failure is still logged.
            WallpaperSettings.reloadFacebookAd(settings);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only no-fill, network and internal errors log a failed load. Any other code, such as an
        // invalid request, logs nothing.
        if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
            WallpaperSettings.logEventFromSettings(settings, "SMART_BANNER_LOAD", "false");
        }
        if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
            WallpaperSettings.logEventFromSettings(settings, "SMART_BANNER_LOAD", "false");
        }
        if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
            WallpaperSettings.logEventFromSettings(settings, "SMART_BANNER_LOAD", "false");
        }
    }
}
