/*
 * Applies the wallpaper service's real-time-location setting to the engine, reaching both through
 * the posting runnable's update task. Any exception is printed and swallowed, so it does not
 * escape into the handler that runs this task.
 */
package app.render;

import com.PelbeTia.flightinsky3d.PelbeTiaWallpaperService;

public class SurfaceRefreshTask implements Runnable {

    public final PostingRunnable postingRunnable;
    public SurfaceRefreshTask(PostingRunnable postingRunnable) {
        this.postingRunnable = postingRunnable;
    }

    @Override
    public void run() {
        try {
            postingRunnable.updateTask.engine.applyRealTimeLocation(postingRunnable.updateTask.engine.wallpaperService.isRealTimeLocation());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
