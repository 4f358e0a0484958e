/*
 * Opens the app's WallpaperSettings screen for a result, falling back to the system live-wallpaper
 * chooser if that screen cannot be started. Afterwards it starts loading the AdMob interstitial if
 * it is not loaded yet.
 */
package app.render;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.PelbeTia.flightinsky3d.StartActivity;
import com.PelbeTia.flightinsky3d.WallpaperSettings;
import com.google.android.gms.ads.AdRequest;

public class WallpaperSettingsClickListener implements View.OnClickListener {

    public final StartActivity activity;

    public WallpaperSettingsClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intentsetting = new Intent().setClass(activity.getApplicationContext(), WallpaperSettings.class);
            // Both launches use the gallery request code, so the result from either comes back to
            // StartActivity's onActivityResult under that code.
            activity.startActivityForResult(intentsetting, StartActivity.getGalleryRequestCode(activity));
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent2 = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                activity.startActivityForResult(intent2, StartActivity.getGalleryRequestCode(activity));
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
            }
        }

        // Runs whether or not either screen opened.
        if (!StartActivity.getAdMobInterstitial(activity).isLoaded()) {
            StartActivity.getAdMobInterstitial(activity).loadAd(new AdRequest.Builder().build());
        }
    }
}
