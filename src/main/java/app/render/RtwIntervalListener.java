/*
 * Logs a "rtwupdateinterval" settings event when clicked. The event carries the current
 * realTimeUpdate preference value as a string. Returning false leaves default click handling in
 * place.
 */
package app.render;

import android.preference.Preference;

import com.PelbeTia.flightinsky3d.WallpaperSettings;


public class RtwIntervalListener implements Preference.OnPreferenceClickListener 
{

    public final WallpaperSettings settings;

	public RtwIntervalListener(WallpaperSettings settings)
	{
		this.settings = settings;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		WallpaperSettings.logEventFromSettings(settings,"rtwupdateinterval",new StringBuilder().append(settings.realTimeUpdate.getValue()).toString());
		return false;
	}

}
