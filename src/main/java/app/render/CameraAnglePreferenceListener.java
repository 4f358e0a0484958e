/*
 * When clicked, logs a "cam_angle" event carrying the camera slope preference's current value as
 * text, then returns false so the click is not marked as handled.
 */
package app.render;

import android.preference.Preference;


import com.PelbeTia.flightinsky3d.WallpaperSettings;

public class CameraAnglePreferenceListener implements Preference.OnPreferenceClickListener {

	public final WallpaperSettings settings;

	public CameraAnglePreferenceListener(WallpaperSettings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		WallpaperSettings.logEventFromSettings(settings, "cam_angle", new StringBuilder()
				.append(WallpaperSettings.getCamSlopePreference(settings).getValue()).toString());

		return false;
	}

}
