/*
 * Click handler that opens the publisher's page through AppUtils.openPublisherPage. It returns
 * false, so the preference's default click handling still runs.
 */
package app.render;

import android.preference.Preference;

import com.PelbeTia.flightinsky3d.WallpaperSettings;

import app.sunrise.AppUtils;

public class SettingsClickHandler implements Preference.OnPreferenceClickListener {
    public final WallpaperSettings settings;

    public SettingsClickHandler(WallpaperSettings wallpaperSettings) {
        settings = wallpaperSettings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AppUtils.openPublisherPage(settings);
        return false;
    }
}
