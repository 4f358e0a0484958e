/*
 * When clicked, logs a "cloudiness" event carrying the cloudiness preference's current value as
 * text, and returns false so the click is not consumed.
 */
package app.render;

import android.preference.Preference;


import com.PelbeTia.flightinsky3d.WallpaperSettings;

public class CloudinessPreferenceListener implements Preference.OnPreferenceClickListener {

	public final WallpaperSettings settings;

	public CloudinessPreferenceListener(WallpaperSettings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		WallpaperSettings.logEventFromSettings(settings, "cloudiness", new StringBuilder()
				.append(WallpaperSettings.getCloudinessPreference(settings).getValue()).toString());
		return false;
	}

}
