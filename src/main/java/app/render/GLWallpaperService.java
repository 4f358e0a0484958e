/*
 * Runs a GLSurfaceView inside a live-wallpaper engine. GLEngine forwards the engine's surface and
 * visibility callbacks to the view. Until the view exists, it records configuration calls as
 * Runnable task objects in pendingTasks. The view is built on the first onSurfaceCreated, where
 * the queued tasks are replayed in order before the surface is handed over. All access to glView
 * and the queue is synchronized on lock, so callers on other threads see glView either null or
 * fully configured.
 */
package app.render;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A wallpaper service which uses OpenGL ES.
 *
 * @see WallpaperService
 */
public abstract class GLWallpaperService extends WallpaperService {

    /**
     * Declares no methods of its own. Any GLSurfaceView.Renderer is accepted the same way by
     * setRenderer.
     */
    public interface GLRenderer extends GLSurfaceView.Renderer {
    }

    public class GLEngine extends Engine {
        /**
         * Null until the first onSurfaceCreated. Every method branches on it to either act now or
         * queue a task.
         */
        public GLSurfaceView glView;
        /**
         * Guards both glView and pendingTasks.
         */
        public Object lock = new Object();
        /**
         * Calls made before the view exists. They are replayed in insertion order and then
         * cleared.
         */
        public List<Runnable> pendingTasks = new ArrayList<Runnable>();

        public GLEngine() {
        }

        /**
         * Reads the field without taking lock. VisibilityTask uses it during replay, when lock is
         * already held.
         */
        public static GLSurfaceView getGlView(GLEngine engine) {
            return engine.glView;
        }

        /**
         * GLSurfaceView starts its render thread inside setRenderer. The view is therefore paused
         * right away if the wallpaper is not currently visible.
         */
        public void setRenderer(GLSurfaceView.Renderer renderer) {
            synchronized (lock) {
                if (glView != null) {
                    glView.setRenderer(renderer);
                    if (!isVisible())
                        glView.onPause();
                } else {
                    pendingTasks.add(new SetRendererTask(this, renderer));
                }
            }
        }

        public void setRenderMode(int renderMode) {
            synchronized (lock) {
                if (glView != null) {
                    glView.setRenderMode(renderMode);
                } else {
                    pendingTasks.add(new SetRenderModeTask(this, renderMode));
                }
            }
        }

        /**
         * Unlike the other calls, a frame request made before the view exists is dropped rather
         * than queued.
         */
        public void requestFrame() {
            synchronized (lock) {
                if (glView != null) {
                    glView.requestRender();
                }
            }
        }

        /**
         * The method is looked up by reflection and silently skipped if it is missing.
         * GLSurfaceView accepts this call only before setRenderer, so callers must queue
         * setEglVersion ahead of setRenderer.
         */
        public void setEglVersion(int version) {
            synchronized (lock) {
                Method m;
                try {
                    m = GLSurfaceView.class.getMethod("setEGLContextClientVersion", int.class);
                } catch (NoSuchMethodException e1) {
                    return; //ignore
                }
                if (glView != null) {
                    try {
                        m.invoke(glView, version);
                    } catch (IllegalAccessException e) {
                        return; //ignore
                    } catch (InvocationTargetException e) {
                        return; //ignore
                    }
                } else {
                    pendingTasks.add(new SetEglVersionTask(this, version));
                }
            }
        }

        public void onCreate(SurfaceHolder surfaceHolder) {
            synchronized (lock) {
                if (glView != null) {
                }
            }
        }

        public void onDestroy() {
            synchronized (lock) {
                if (glView != null) {
                    glView.destroyDrawingCache();
                    glView.surfaceDestroyed(getSurfaceHolder());
                    super.onDestroy();
                }
            }
        }

        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            synchronized (lock) {
                if (glView != null) {
                    glView.surfaceChanged(holder, format, width, height);
                } else {
                    pendingTasks.add(new SurfaceChangedTask(this, holder, format, width, height));
                }
            }
        }

        /**
         * The first creation builds the view and applies the queued configuration. Later creations
         * pass only the new surface.
         */
        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            synchronized (lock) {
                if (glView == null) {
                    super.onSurfaceCreated(surfaceHolder);
                    // The view is built only on the first surface creation; later calls hand the
                    // new surface to it.
                    glView = new EngineGLSurfaceView(this, GLWallpaperService.this);
                    // Each task calls back into an engine method. glView is now set and Java
                    // monitors are reentrant, so each call applies directly instead of queuing
                    // again.
                    for (Runnable r : pendingTasks)
                        r.run();
                    // Clearing the queue stops the tasks from being replayed on a later creation.
                    pendingTasks.clear();
                    // The surface is handed over only after all the queued configuration has been
                    // applied.
                    glView.surfaceCreated(surfaceHolder);
                } else {
                    glView.surfaceCreated(surfaceHolder);
                }
            }
        }

        public void onSurfaceDestroyed(SurfaceHolder holder) {
            synchronized (lock) {
                if (glView != null) {
                    // Passes the engine's own holder, which is the same one EngineGLSurfaceView
                    // reports.
                    glView.surfaceDestroyed(getSurfaceHolder());
                    super.onSurfaceDestroyed(getSurfaceHolder());
                }
            }
        }

        public void onVisibilityChanged(boolean visible) {
            // The base engine is updated first, so isVisible() already reflects the new state when
            // setRenderer checks it.
            super.onVisibilityChanged(visible);
            synchronized (lock) {
                if (glView != null) {
                    if (visible) {
                        glView.onResume();
                    } else {
                        glView.onPause();
                    }
                } else {
                    pendingTasks.add(new VisibilityTask(this, visible));
                }
            }
        }

        /**
         * Resumes or pauses like a visibility change, but without notifying the base engine.
         */
        public void resumeView() {
            synchronized (lock) {
                if (glView != null) {
                    glView.onResume();
                } else {
                    pendingTasks.add(new ResumeTask(this));
                }
            }
        }

        public void pauseView() {
            synchronized (lock) {
                if (glView != null) {
                    glView.onPause();
                } else {
                    pendingTasks.add(new PauseTask(this));
                }
            }
        }
    }
}
