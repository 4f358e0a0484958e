/*
 * Handles a double tap on the wallpaper. When engine.isDoubleTap() is true, it opens the app's
 * StartActivity. If that activity cannot be found, it opens the system live wallpaper chooser
 * instead. The tap is reported as consumed whether or not anything was started.
 */
package app.render;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.PelbeTia.flightinsky3d.PelbeTiaWallpaperService;
import com.PelbeTia.flightinsky3d.StartActivity;

public class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

    public final PelbeTiaWallpaperService.PelbeTiaEngine engine;
    public DoubleTapListener(PelbeTiaWallpaperService.PelbeTiaEngine engine) {
        this.engine = engine;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
        Log.e("onDoubleTap",e.toString());
        if (engine.isDoubleTap()) {
            try {
                Intent intent = (new Intent()).setClass(engine.scene.context, StartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                engine.scene.context.startActivity(intent);

            } catch (ActivityNotFoundException e2) {
                // fall back to the system live wallpaper chooser
                try {
                    Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                    // NEW_TASK is required when an activity is started from a context that is not
                    // an Activity, as the wallpaper service is here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    engine.wallpaperService.startActivity(intent);

                } catch (ActivityNotFoundException e1) {
                    // A missing chooser is only printed; nothing else is shown to the user.
                    e1.printStackTrace();
                }
            }
        }

        return true;
    }
}
