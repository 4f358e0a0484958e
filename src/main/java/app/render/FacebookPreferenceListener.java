/*
 * Click handler that opens the link stored in the social string resource with an ACTION_VIEW
 * intent, then logs a subscribe event.
 */
package app.render;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.PelbeTia.flightinsky3d.R;
import com.PelbeTia.flightinsky3d.WallpaperSettings;

public class FacebookPreferenceListener implements Preference.OnPreferenceClickListener {
    public final WallpaperSettings settings;

    public FacebookPreferenceListener(WallpaperSettings wallpaperSettings) {
        settings = wallpaperSettings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // If no app can handle the URI, startActivity throws ActivityNotFoundException, and the
        // log call below does not run.
        settings.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(settings.getString(R.string.social))));
        WallpaperSettings.logEventFromSettings(settings, "facebook", "subscribe");
        return false;
    }
}
