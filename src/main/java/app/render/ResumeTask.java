/*
 * Deferred resumeView call that GLEngine queues until its view exists, then replays.
 */
package app.render;

import app.render.GLWallpaperService.GLEngine;

public class ResumeTask implements Runnable {
    public final GLEngine engine;

    public ResumeTask(GLEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.resumeView();
    }
}
