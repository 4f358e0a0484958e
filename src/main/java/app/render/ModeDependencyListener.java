/*
 * Applies the real-time location switch to the settings screen. When the switch is on, location
 * permission is requested, real-time update becomes editable, and the manual time of day, thunder,
 * rain and snow options are disabled. When it is off, the reverse applies. The location handling
 * in LocationPreferenceListener then runs as well.
 */
package app.render;

import android.preference.Preference;

import com.PelbeTia.flightinsky3d.WallpaperSettings;

public class ModeDependencyListener implements Preference.OnPreferenceClickListener {
    public final WallpaperSettings settings;

    public ModeDependencyListener(WallpaperSettings wallpaperSettings) {
        settings = wallpaperSettings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (WallpaperSettings.getRealTimeLocationPreference(settings).isChecked()) {
            WallpaperSettings.requestLocationPermissions(settings);
        }
        settings.realTimeUpdate.setEnabled(WallpaperSettings.getRealTimeLocationPreference(settings).isChecked());
        settings.timeOfDay.setEnabled(!WallpaperSettings.getRealTimeLocationPreference(settings).isChecked());
        // Sets "0" as the time-of-day default.
        settings.timeOfDay.setDefaultValue("0");
        settings.thunder.setEnabled(!WallpaperSettings.getRealTimeLocationPreference(settings).isChecked());
        settings.rain.setEnabled(!WallpaperSettings.getRealTimeLocationPreference(settings).isChecked());
        // Snow also stays disabled while thunder is checked. SwitchDependencyListener applies the
        // same rule.
        settings.snow.setEnabled(!WallpaperSettings.getRealTimeLocationPreference(settings).isChecked() && !settings.thunder.isChecked());
        new LocationPreferenceListener(settings).onPreferenceClick(preference);
        return false;
    }
}
