package app.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import app.render.GLWallpaperService.GLEngine;

/**
 * Draws into the wallpaper engine's surface instead of a surface of its own.
 */
public class EngineGLSurfaceView extends GLSurfaceView {
    public final GLEngine engine;

    public EngineGLSurfaceView(GLEngine engine, Context context) {
        super(context);
        this.engine = engine;
    }

    /**
     * GLSurfaceView's constructor asks for the holder before engine is set; that first call gets
     * the view's own.
     */
    @Override
    public SurfaceHolder getHolder() {
        return engine != null ? engine.getSurfaceHolder() : super.getHolder();
    }
}
