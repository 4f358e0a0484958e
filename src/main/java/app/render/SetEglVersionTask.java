/*
 * Deferred setEglVersion call with its version. GLEngine queues it before the view exists and
 * replays it in queue order once the view is created.
 */
package app.render;

import app.render.GLWallpaperService.GLEngine;

public class SetEglVersionTask implements Runnable {
    public final GLEngine engine;
    public final int version;

    public SetEglVersionTask(GLEngine engine, int version) {
        this.engine = engine;
        this.version = version;
    }

    @Override
    public void run() {
        engine.setEglVersion(version);
    }
}
