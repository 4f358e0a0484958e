/*
 * When clicked, logs a "flight_direction" event carrying the camera direction preference's current
 * value as text, and returns false so the click is not consumed.
 */
package app.render;

import android.preference.Preference;


import com.PelbeTia.flightinsky3d.WallpaperSettings;

public class FlightDirectionPreferenceListener implements Preference.OnPreferenceClickListener {

	public final WallpaperSettings settings;

	public FlightDirectionPreferenceListener(WallpaperSettings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		WallpaperSettings.logEventFromSettings(settings, "flight_direction", new StringBuilder()
				.append(WallpaperSettings.getCameraDirectionPreference(settings).getValue()).toString());

		return false;
	}

}
