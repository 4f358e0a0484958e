/*
 * Captures an onSurfaceChanged call (holder, pixel format, width and height) that arrived before
 * GLEngine had a view. It passes the same values back to onSurfaceChanged when the pending queue
 * is replayed.
 */
package app.render;

import android.view.SurfaceHolder;

import app.render.GLWallpaperService.GLEngine;

public class SurfaceChangedTask implements Runnable {
    public final int format;
    public final int height;
    public final SurfaceHolder holder;
    public final GLEngine engine;
    public final int width;

    public SurfaceChangedTask(GLEngine engine, SurfaceHolder holder, int format, int width, int height) {
        this.engine = engine;
        this.holder = holder;
        this.format = format;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        engine.onSurfaceChanged(holder, format, width, height);
    }
}
