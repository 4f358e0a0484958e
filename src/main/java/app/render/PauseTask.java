/*
 * Deferred pauseView call that GLEngine queues until its view exists, then replays.
 */
package app.render;

import app.render.GLWallpaperService.GLEngine;

public class PauseTask implements Runnable {
    public final GLEngine engine;

    public PauseTask(GLEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.pauseView();
    }
}
