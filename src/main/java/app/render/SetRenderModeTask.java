package app.render;

import app.render.GLWallpaperService.GLEngine;

/**
 * Replays a stored render mode once the engine's view is created.
 */
public class SetRenderModeTask implements Runnable {
    public final GLEngine engine;
    public final int renderMode;

    public SetRenderModeTask(GLEngine gLEngine, int i) {
        engine = gLEngine;
        renderMode = i;
    }

    @Override
    public void run() {
        engine.setRenderMode(renderMode);
    }
}
