package app.render;

import com.PelbeTia.flightinsky3d.PelbeTiaWallpaperService;

/**
 * Defers the refresh by posting a SurfaceRefreshTask onto the holder's handler rather than running
 * it straight away.
 */
public class PostingRunnable implements Runnable{

    public final PelbeTiaWallpaperService.PelbeTiaEngine.EngineHolder holder;
    public PostingRunnable(PelbeTiaWallpaperService.PelbeTiaEngine.EngineHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        PelbeTiaWallpaperService.PelbeTiaEngine.EngineHolder.getHandler(holder).post(new SurfaceRefreshTask(this));
    }
}
