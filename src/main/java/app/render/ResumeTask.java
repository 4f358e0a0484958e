package app.render;

import app.render.GLWallpaperService.GLEngine;

/**
 * Replays a resume request after the view is created.
 */
public class ResumeTask implements Runnable {
    public final GLEngine engine;

    public ResumeTask(GLEngine gLEngine) {
        engine = gLEngine;
    }

    @Override
    public void run() {
        engine.resumeView();
    }
}
