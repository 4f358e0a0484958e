package app.render;

import com.PelbeTia.flightinsky3d.PelbeTiaWallpaperService;

/**
 * Defers the refresh by posting a SurfaceRefreshTask onto the update task's handler rather than running
 * it straight away.
 */
public class PostingRunnable implements Runnable{

    public final PelbeTiaWallpaperService.PelbeTiaEngine.WeatherUpdateTask updateTask;
    public PostingRunnable(PelbeTiaWallpaperService.PelbeTiaEngine.WeatherUpdateTask updateTask) {
        this.updateTask = updateTask;
    }

    @Override
    public void run() {
        updateTask.handler.post(new SurfaceRefreshTask(this));
    }
}
