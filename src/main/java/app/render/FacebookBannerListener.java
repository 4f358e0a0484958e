/*
 * Facebook Audience Network banner listener. When a banner loads, it places the settings screen's
 * Facebook ad view in the given container, and it logs load results and clicks through
 * WallpaperSettings.
 */
package app.render;

import android.widget.FrameLayout;

import com.PelbeTia.flightinsky3d.WallpaperSettings;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public class FacebookBannerListener implements AdListener {
    public final WallpaperSettings settings;
    public final FrameLayout adContainer;

    public FacebookBannerListener(WallpaperSettings wallpaperSettings, FrameLayout frameLayout) {
        settings = wallpaperSettings;
        adContainer = frameLayout;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The logged value is the SDK's error message text, not a fixed flag.
        WallpaperSettings.logEventFromSettings(settings, "FB_BANNER_LOAD", adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Clearing the container first keeps it at a single ad view when loads repeat.
        adContainer.removeAllViews();
        adContainer.addView(WallpaperSettings.getFacebookAdView(settings));
        WallpaperSettings.logEventFromSettings(settings, "FB_BANNER_LOAD", "true");
    }

    @Override
    public void onAdClicked(Ad ad) {
        WallpaperSettings.logEventFromSettings(settings, "FB_BANNER_CLICK", "click");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
