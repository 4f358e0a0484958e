/*
 * When clicked, logs a "cloudres" event carrying the cloud resolution preference's current value
 * as text, and returns false so the click is not consumed.
 */
package app.render;

import android.preference.Preference;


import com.PelbeTia.flightinsky3d.WallpaperSettings;

public class CloudResolutionPreferenceListener implements Preference.OnPreferenceClickListener {

	public final WallpaperSettings settings;

	public CloudResolutionPreferenceListener(WallpaperSettings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		WallpaperSettings.logEventFromSettings(settings, "cloudres", new StringBuilder()
				.append(WallpaperSettings.getCloudResolutionPreference(settings).getValue()).toString());
		return false;
	}

}
