/*
 * When the airplane checkbox is clicked, this enables or disables the airplane type and speed
 * preferences to match it. It then logs the state through AirplaneAnalyticsListener.
 */
package app.render;

import android.preference.Preference;

import com.PelbeTia.flightinsky3d.WallpaperSettings;

public class CheckboxDependencyListener implements Preference.OnPreferenceClickListener {
    public final WallpaperSettings settings;

    public CheckboxDependencyListener(WallpaperSettings wallpaperSettings) {
        settings = wallpaperSettings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        WallpaperSettings.getAirplaneTypePreference(settings).setEnabled(settings.airplaneEnabled.isChecked());
        WallpaperSettings.getAirplaneSpeedPreference(settings).setEnabled(settings.airplaneEnabled.isChecked());
        // Calls that listener's logging directly rather than registering a second listener on the
        // preference.
        new AirplaneAnalyticsListener(settings).onPreferenceClick(preference);
        return false;
    }
}
