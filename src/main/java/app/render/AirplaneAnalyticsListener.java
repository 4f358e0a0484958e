/*
 * Preference click listener that logs the airplane checkbox's checked state as the value of the
 * enableAirplane event.
 */
package app.render;

import android.preference.Preference;

import com.PelbeTia.flightinsky3d.WallpaperSettings;


public class AirplaneAnalyticsListener implements Preference.OnPreferenceClickListener {
    public final WallpaperSettings settings;

    public AirplaneAnalyticsListener(WallpaperSettings wallpaperSettings) {
        settings = wallpaperSettings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The boolean becomes the text "true" or "false". Returning false lets the preference run
        // its default click handling.
        WallpaperSettings.logEventFromSettings(settings, "enableAirplane", new StringBuilder().append(settings.airplaneEnabled.isChecked()).toString());
        return false;
    }
}
