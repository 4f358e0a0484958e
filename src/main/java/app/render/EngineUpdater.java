/*
 * Wraps the engine's engineUpdate call as a Runnable so it can be posted to a handler or executor.
 */
package app.render;

public class EngineUpdater implements Runnable {

    public final com.PelbeTia.flightinsky3d.PelbeTiaWallpaperService.PelbeTiaEngine engine;
    public EngineUpdater(com.PelbeTia.flightinsky3d.PelbeTiaWallpaperService.PelbeTiaEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.engineUpdate();
    }
}
