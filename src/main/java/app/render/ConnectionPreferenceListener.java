package app.render;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.PelbeTia.flightinsky3d.WallpaperSettings;

public class ConnectionPreferenceListener implements Preference.OnPreferenceClickListener {
	
	public final CheckBoxPreference preference;
	public final WallpaperSettings settings;
	

	public ConnectionPreferenceListener(WallpaperSettings pSettings, CheckBoxPreference pPreference) {
		settings = pSettings;
		preference = pPreference;
	}

	@Override
	public boolean onPreferenceClick(Preference arg0) {
		
		// enabled only while the gyro option is checked
		preference.setEnabled(WallpaperSettings.getGyroPreference(settings).isChecked());

		return false;
	}
	
}
