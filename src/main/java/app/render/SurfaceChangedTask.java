package app.render;

import android.view.SurfaceHolder;

import app.render.GLWallpaperService.GLEngine;

/**
 * Stores surface change arguments so they can be applied after the view exists.
 */
public class SurfaceChangedTask implements Runnable {
    public final int format;
    public final int height;
    public final SurfaceHolder holder;
    public final GLEngine engine;
    public final int width;

    public SurfaceChangedTask(GLEngine gLEngine, SurfaceHolder surfaceHolder, int i, int i2, int i3) {
        engine = gLEngine;
        holder = surfaceHolder;
        format = i;
        width = i2;
        height = i3;
    }

    @Override
    public void run() {
        engine.onSurfaceChanged(holder, format, width, height);
    }
}
