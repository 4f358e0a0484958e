/*
 * Shares the app when its preference is clicked. It returns false, so the click is not reported as
 * handled and the preference's default click handling still runs.
 */
package app.render;

import android.preference.Preference;

import com.PelbeTia.flightinsky3d.WallpaperSettings;

import app.sunrise.AppUtils;

public class ActionListener implements Preference.OnPreferenceClickListener 
{
   public final WallpaperSettings settings;

	public ActionListener(WallpaperSettings settings)
	{
		this.settings = settings;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) 
	{
		AppUtils.shareApp(settings);
		return false;
	}

}
