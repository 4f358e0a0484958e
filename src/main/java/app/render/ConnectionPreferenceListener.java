/*
 * On each click, enables or disables the invert-sensor checkbox to match the gyro preference's
 * checked state. That state is read again on every click.
 */
package app.render;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.PelbeTia.flightinsky3d.WallpaperSettings;

public class ConnectionPreferenceListener implements Preference.OnPreferenceClickListener {
	
	public final CheckBoxPreference invertSensorPreference;
	public final WallpaperSettings settings;
	

	public ConnectionPreferenceListener(WallpaperSettings pSettings, CheckBoxPreference pPreference) {
		settings = pSettings;
		invertSensorPreference = pPreference;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		
		// enabled only while the gyro option is checked
		invertSensorPreference.setEnabled(WallpaperSettings.getGyroPreference(settings).isChecked());

		// Returning false leaves the click unconsumed, so the preference's own handling can
		// continue.
		return false;
	}
	
}
