/*
 * Opens the system live-wallpaper screen preset to this app's wallpaper service, stepping through
 * two fallbacks when an intent has no handler. Afterwards it starts loading the AdMob interstitial
 * if one is not already loaded.
 */
package app.render;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.PelbeTia.flightinsky3d.StartActivity;
import com.google.android.gms.ads.AdRequest;

public class LiveWallpaperClickListener implements View.OnClickListener {

    public final StartActivity activity;

    public LiveWallpaperClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // The service class name is built from the runtime package name, so the service must
            // sit in that package under this exact class name.
            ComponentName component = new ComponentName(activity.getPackageName(),
                    activity.getPackageName() + ".PelbeTiaWallpaperService");
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    component);
            // The three-argument form: StartActivity's override swallows a missing activity, and
            // the fallbacks below need it.
            activity.startActivityForResult(intent, StartActivity.getWallpaperRequestCode(activity), null);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                // The generic chooser carries no component, so the user has to pick the wallpaper.
                Intent intent2 = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                activity.startActivityForResult(intent2, StartActivity.getWallpaperRequestCode(activity), null);
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
                try {
                    Intent intent = new Intent();
                    // Last resort: an implicit intent whose action is the service's class name. If
                    // nothing answers, the error is only printed.
                    intent.setAction(activity.getPackageName() + ".PelbeTiaWallpaperService");
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e3) {
                    e3.printStackTrace();
                }
            }
        }

        // Runs after any of the paths above, including when every launch failed.
        if (!StartActivity.getAdMobInterstitial(activity).isLoaded()) {
            StartActivity.getAdMobInterstitial(activity).loadAd(new AdRequest.Builder().build());
        }
    }
}
