package app.render;

import com.PelbeTia.flightinsky3d.PelbeTiaWallpaperService;

/**
 * Defers the refresh by posting a SurfaceRefreshTask onto the holder's handler rather than running
 * it straight away.
 */
public class PostingRunnable implements Runnable{

    public final PelbeTiaWallpaperService.PelbeTiaEngine.WeatherUpdateTask holder;
    public PostingRunnable(PelbeTiaWallpaperService.PelbeTiaEngine.WeatherUpdateTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.handler.post(new SurfaceRefreshTask(this));
    }
}
