/*
 * Logs a "setFPS" settings event when the preference is clicked. The event carries the current FPS
 * preference value turned into a string. Returning false leaves default click handling in place.
 */
package app.render;

import android.preference.Preference;

import com.PelbeTia.flightinsky3d.WallpaperSettings;


public class FpsListener implements Preference.OnPreferenceClickListener 
{
    public final WallpaperSettings settings;

	public FpsListener(WallpaperSettings settings)
	{
		this.settings = settings;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		WallpaperSettings.logEventFromSettings(settings,"setFPS",new StringBuilder().append(WallpaperSettings.getFpsPreference(settings).getValue()).toString());
		return false;
	}

}
