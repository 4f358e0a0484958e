/*
 * Holds a renderer given to GLEngine before its view existed. Replaying it calls setRenderer,
 * which also pauses the view if the wallpaper is not visible.
 */
package app.render;

import android.opengl.GLSurfaceView;

import app.render.GLWallpaperService.GLEngine;

public class SetRendererTask implements Runnable {
    public final GLEngine engine;
    public final GLSurfaceView.Renderer renderer;

    public SetRendererTask(GLEngine engine, GLSurfaceView.Renderer renderer) {
        this.engine = engine;
        this.renderer = renderer;
    }

    @Override
    public void run() {
        engine.setRenderer(renderer);
    }
}
