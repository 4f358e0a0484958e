/*
 * When clicked, logs a "RealTimeLocation" event carrying the checkbox state as "true" or "false".
 * Unlike the other preference listeners here, it returns true, marking the click as handled.
 */
package app.render;

import android.preference.Preference;


import com.PelbeTia.flightinsky3d.WallpaperSettings;

public class LocationPreferenceListener implements Preference.OnPreferenceClickListener {
	
	public final WallpaperSettings settings;
	
	public LocationPreferenceListener(WallpaperSettings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		WallpaperSettings.logEventFromSettings(settings, "RealTimeLocation", new StringBuilder()
				.append(WallpaperSettings.getRealTimeLocationPreference(settings).isChecked()).toString());
		return true;
	}
	
	
}
