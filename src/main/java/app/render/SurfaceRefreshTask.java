package app.render;

import com.PelbeTia.flightinsky3d.PelbeTiaWallpaperService;

/**
 * Applies the real-time location setting to the engine, with any failure caught and printed.
 */
public class SurfaceRefreshTask implements Runnable {

    public final PostingRunnable holderTask;
    public SurfaceRefreshTask(PostingRunnable holderTask) {
        this.holderTask = holderTask;
    }

    @Override
    public void run() {
        try {
            // Exceptions are caught here so that a failure does not escape the handler callback.
            holderTask.holder.engine.applyRealTimeLocation(holderTask.holder.engine.wallpaperService.isRealTimeLocation());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
