/*
 * Logs the airplane type preference's current value under the PlaneType event when clicked, and
 * leaves default click handling in place.
 */
package app.render;

import android.preference.Preference;

import com.PelbeTia.flightinsky3d.WallpaperSettings;


public class PlaneTypeListener implements Preference.OnPreferenceClickListener {
    public final WallpaperSettings settings;

    public PlaneTypeListener(WallpaperSettings wallpaperSettings) {
        this.settings = wallpaperSettings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // StringBuilder.append turns a null value into the text "null" instead of throwing.
        WallpaperSettings.logEventFromSettings(this.settings, "PlaneType", new StringBuilder().append(WallpaperSettings.getAirplaneTypePreference(this.settings).getValue()).toString());
        return false;
    }
}
