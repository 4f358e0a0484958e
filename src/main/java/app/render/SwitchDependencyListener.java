/*
 * Re-evaluates the snow option on click. Snow is enabled only while real-time location is off and
 * thunder is unchecked, the same rule ModeDependencyListener uses.
 */
package app.render;

import android.preference.Preference;

import com.PelbeTia.flightinsky3d.WallpaperSettings;

public class SwitchDependencyListener implements Preference.OnPreferenceClickListener {
    public final WallpaperSettings settings;

    public SwitchDependencyListener(WallpaperSettings wallpaperSettings) {
        settings = wallpaperSettings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        settings.snow.setEnabled(!WallpaperSettings.getRealTimeLocationPreference(settings).isChecked() && !settings.thunder.isChecked());
        return false;
    }
}
