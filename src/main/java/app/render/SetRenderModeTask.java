/*
 * Holds a render mode passed to GLEngine before its view existed. Replaying the queue applies it
 * through setRenderMode.
 */
package app.render;

import app.render.GLWallpaperService.GLEngine;

public class SetRenderModeTask implements Runnable {
    public final GLEngine engine;
    public final int renderMode;

    public SetRenderModeTask(GLEngine engine, int renderMode) {
        this.engine = engine;
        this.renderMode = renderMode;
    }

    @Override
    public void run() {
        engine.setRenderMode(renderMode);
    }
}
