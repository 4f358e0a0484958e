/*
 * Replays a visibility change that arrived before GLEngine had a view by resuming or pausing the
 * view directly. It must run only after glView is assigned.
 */
package app.render;

import app.render.GLWallpaperService.GLEngine;

public class VisibilityTask implements Runnable {
    public final GLEngine engine;
    public final boolean visible;

    public VisibilityTask(GLEngine engine, boolean visible) {
        this.engine = engine;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (this.visible) {
            GLEngine.getGlView(engine).onResume();
        } else {
            GLEngine.getGlView(engine).onPause();
        }
    }
}
