/*
 * On a click on the rate preference, opens this app's store listing and then logs a RateApp event;
 * returning false lets the preference's normal click handling run too.
 */
package app.render;

import android.preference.Preference;

import com.PelbeTia.flightinsky3d.WallpaperSettings;

import app.sunrise.AppUtils;

/**
 * Opens this app's store listing and logs a rate event.
 */
public class RatePreferenceListener implements Preference.OnPreferenceClickListener {
    public final WallpaperSettings settings;

    public RatePreferenceListener(WallpaperSettings wallpaperSettings) {
        settings = wallpaperSettings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AppUtils.openAppInStore(settings);
        WallpaperSettings.logEventFromSettings(settings, "RateApp", "true");
        return false;
    }
}
