/*
 * Starts the app under Robolectric, which stands in for the Android device and the wallpaper host
 * here, with the stand-in server up; prints what the screen shows and writes a PNG of it to
 * target/<screen>.png. Run by the README's start command:
 *   mvn -B test -Dtest=AppHost -Dscreen=start|settings|wallpaper|freeapps
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.PelbeTia.flightinsky3d.FreeAppsActivity;
import com.PelbeTia.flightinsky3d.PelbeTiaWallpaperService;
import com.PelbeTia.flightinsky3d.StartActivity;
import com.PelbeTia.flightinsky3d.WallpaperSettings;

import app.render.SkyRenderer2;

import java.io.FileOutputStream;
import java.time.Duration;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AppHost {

    @Test
    public void run() throws Exception {
        StandInServer.start();
        String screen = System.getProperty("screen", "start");
        if (screen.equals("wallpaper")) {
            wallpaper();
            return;
        }
        Class<? extends Activity> type = screen.equals("settings") ? WallpaperSettings.class
                : screen.equals("freeapps") ? FreeAppsActivity.class : StartActivity.class;
        Activity activity = Robolectric.buildActivity(type).setup().get();
        waitForAnswers(4000);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        System.out.println("== " + type.getSimpleName() + " shows:");
        print(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = "target/" + screen + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file);
    }

    /**
     * The wallpaper host's part: create the engine and make it visible, then run the renderer's
     * surface callbacks and one frame directly (the GPU is not here, so GLES draws nothing) and
     * print the scene's state.
     */
    void wallpaper() throws Exception {
        PelbeTiaWallpaperService service = Robolectric.setupService(PelbeTiaWallpaperService.class);
        PelbeTiaWallpaperService.PelbeTiaEngine engine = (PelbeTiaWallpaperService.PelbeTiaEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        waitForAnswers(3000);
        SkyRenderer2 scene = engine.scene;
        // Unlike GLSurfaceView, which calls these on its own GL thread with a live GL10 and
        // EGLConfig and then keeps drawing frames, this calls each one once on the test thread. It
        // passes null arguments and a fixed 1080 by 1920 size.
        scene.onSurfaceCreated(null, null);
        scene.onSurfaceChanged(null, 1080, 1920);
        scene.onDrawFrame(null);
        System.out.println("== wallpaper scene (no picture: the GPU is not here)");
        for (Field f : SkyRenderer2.class.getFields()) {
            Object value = f.get(scene);
            if (f.getType().isPrimitive() || value instanceof String) {
                System.out.println("  " + f.getName() + " = " + value);
            }
        }
    }

    static void waitForAnswers(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
            ListView list = (ListView) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof Preference) {
                    Preference p = (Preference) item;
                    System.out.println(indent + "[" + p.getTitle() + "] " + (p.getSummary() == null ? "" : p.getSummary())
                            + (p.isEnabled() ? "" : " (disabled)"));
                } else {
                    System.out.println(indent + "[" + item + "]");
                }
            }
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        } else if (!(v instanceof ViewGroup)) {
            System.out.println(indent + v.getClass().getSimpleName());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }
}
