package app.render;

import android.preference.Preference;


import com.PelbeTia.flightinsky3d.WallpaperSettings;

/**
 * Click listener for the background preference. It records the current time-of-day value without
 * changing the preference.
 */
public class BackgroundPreferenceListener implements Preference.OnPreferenceClickListener {

	public final WallpaperSettings settings;

	public BackgroundPreferenceListener(WallpaperSettings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Logs the time-of-day value as text on click; returning false keeps the normal click
		// handling.
		WallpaperSettings.logEventFromSettings(settings, "timeofday", new StringBuilder()
				.append(settings.timeOfDay.getValue()).toString());
		return false;
	}

}
