/*
 * When clicked, logs a "Speed" event carrying the airplane speed preference's current value as
 * text, and returns false so the click is not consumed.
 */
package app.render;

import android.preference.Preference;


import com.PelbeTia.flightinsky3d.WallpaperSettings;

public class SpeedPreferenceListener implements Preference.OnPreferenceClickListener {

	public final WallpaperSettings settings;

	public SpeedPreferenceListener(WallpaperSettings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		WallpaperSettings.logEventFromSettings(settings, "Speed", new StringBuilder()
				.append(WallpaperSettings.getAirplaneSpeedPreference(settings).getValue()).toString());
		return false;
	}

}
