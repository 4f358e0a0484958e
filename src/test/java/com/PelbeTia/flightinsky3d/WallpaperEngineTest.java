/*
 * These tests run the wallpaper the way its host would, using Robolectric. setUp builds the
 * service and opens the "airplanesettings" preferences. A test writes preferences before
 * createEngine so the engine reads them on create, then commits more values and checks that they
 * reach the scene without any further call. The renderer's GL callbacks are called by hand, and
 * the test reads the scene's public fields to check the result. The default time zone and
 * SunTimes' static latitude and longitude are shared between tests, and tearDown puts them back.
 */
package com.PelbeTia.flightinsky3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.render.CloudLayer;
import app.render.EngineGLSurfaceView;
import app.render.PointSpriteSystem;
import app.render.SkyRenderer2;
import app.sunrise.SunTimes;

import java.time.Duration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * The live wallpaper as its host runs it: the service, its engine on a surface, and the renderer's
 * GL callbacks called directly (Robolectric's GLES draws nothing), reading the scene's state.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperEngineTest {
    /**
     * One minute in milliseconds; clockAt and the sunrise and sunset offsets in
     * timeBasedSkyAroundSunriseAndSunset scale by it.
     */
    static final long MIN = 60 * 1000L;
    /**
     * Captured before any test runs clockAt, which replaces the process-wide default, so tearDown
     * can put it back.
     */
    final TimeZone zone = TimeZone.getDefault();
    /**
     * The shadow of the main looper lets a test read when the next posted task is due and move
     * time forward with idleFor.
     */
    final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    PelbeTiaWallpaperService service;
    PelbeTiaWallpaperService.PelbeTiaEngine engine;
    SkyRenderer2 scene;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        // setupService creates the service and runs its onCreate, so onCreateEngine can be called
        // straight away.
        service = Robolectric.setupService(PelbeTiaWallpaperService.class);
        prefs = service.getSharedPreferences("airplanesettings", 0);
    }

    @After
    public void tearDown() {
        // These statics outlive the test, so without this reset a clockAt from one test would
        // shift the sun for the next.
        TimeZone.setDefault(zone);
        SunTimes.latitude = 0;
        SunTimes.longitude = 0;
    }

    void createEngine() {
        // onCreateEngine does not run the engine's onCreate here, so the next line calls it with
        // the engine's own holder, as the host would. Preferences must already be written at this
        // point to count as read on create.
        engine = (PelbeTiaWallpaperService.PelbeTiaEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        scene = engine.scene;
    }

    void surfaceAndFrame() {
        // The GL arguments go unused under Robolectric, so null is passed. A portrait size is set
        // before the first frame so the projection is built from it.
        scene.onSurfaceCreated(null, null);
        scene.onSurfaceChanged(null, 1080, 1920);
        scene.onDrawFrame(null);
    }

    void touch(int action, long time, float x) {
        // Down time and event time are the same and y is fixed at 500, so only the action, the
        // time and x vary between calls.
        engine.onTouchEvent(MotionEvent.obtain(time, time, action, x, 500, 0));
    }

    void doubleTap() {
        // Two 50 ms taps that start 150 ms apart, well inside the platform's double-tap timeout.
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, 300);
        touch(MotionEvent.ACTION_UP, t + 50, 300);
        touch(MotionEvent.ACTION_DOWN, t + 150, 300);
        touch(MotionEvent.ACTION_UP, t + 200, 300);
    }

    long nextTickIn() {
        // getNextScheduledTaskTime is an uptime, so subtracting now gives the delay in ms. When
        // nothing is queued it is Duration.ZERO, which the hidden case checks directly instead of
        // calling this.
        return looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    void assertSky(String why, int front, float horizonY) {
        // The horizon height is compared exactly (delta 0), so a computed value that is off by any
        // rounding fails.
        assertEquals(why, front, scene.skyDome.frontResId);
        assertEquals(why, horizonY, scene.horizon.position.y, 0);
    }

    @Test
    public void engineDrawsThroughItsGlViewAtTheChosenFpsWhileVisible() {
        // 25 fps means a 1000 / 25 = 40 ms tick, which the asserts below expect.
        prefs.edit().putString("fps_key", "25").commit();
        createEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
        engine.onVisibilityChanged(true);

        assertTrue(engine.glView instanceof EngineGLSurfaceView);
        assertSame(holder, engine.glView.getHolder());
        // mRenderer and mGLThread are private fields of GLSurfaceView, read by reflection to show
        // the view wraps the engine's holder and uses the scene as its renderer.
        assertSame(scene, ReflectionHelpers.getField(engine.glView, "mRenderer"));
        Object glThread = ReflectionHelpers.getField(engine.glView, "mGLThread");
        // Cleared first, so a true after the tick proves the tick itself asked for a render.
        ReflectionHelpers.setField(glThread, "mRequestRender", false);
        assertEquals(40, nextTickIn());
        looper.idleFor(Duration.ofMillis(40));
        assertTrue((Boolean) ReflectionHelpers.getField(glThread, "mRequestRender"));
        // The tick posts itself again after running, so another one is due 40 ms later.
        assertEquals(40, nextTickIn());

        engine.onVisibilityChanged(false);
        looper.idleFor(Duration.ofMillis(40));
        // Once the engine is hidden, the tick that runs does not post again and the queue is left
        // empty. Showing the engine again restarts it at 40 ms.
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
        engine.onVisibilityChanged(true);
        assertEquals(40, nextTickIn());

        // A surface destroyed and created again reaches the same GL view.
        engine.onSurfaceDestroyed(holder);
        // mHasSurface on the GL thread follows the engine's surface callbacks.
        assertFalse((Boolean) ReflectionHelpers.getField(glThread, "mHasSurface"));
        engine.onSurfaceCreated(holder);
        assertTrue((Boolean) ReflectionHelpers.getField(glThread, "mHasSurface"));
    }

    @Test
    public void settingsReachTheSceneOnCreateAndOnEachChange() {
        prefs.edit().putString("airplane_use", "Airplane").putString("cloudness", "max")
                .putString("cloud_resolution", "high").putString("airplane_speed", "fast")
                .putString("camslope", "high").putString("camDirect", "Forvard")
                .putBoolean("Rain", true).putString("timeofday", "3").commit();
        createEngine();
        // Each key written above shows up here: the camera slope, max density (22 clouds), the
        // high-resolution cloud pack, fast fall speed, forward flight (mirrored), rain, and code 3
        // (cloudy day).
        assertEquals(15.013144f, scene.airplane.slope, 0);
        assertEquals(22, scene.cloudLayerA.particleCount);
        assertEquals(R.raw.lightcloudhpack, scene.cloudLayerA.resourceId);
        assertEquals(0.135f, scene.cloudLayerA.fallSpeed, 0);
        assertTrue(scene.mirrored);
        assertTrue(scene.rainOn);
        assertSky("cloudy day", R.raw.frontcl, 22);

        // apply() on the main thread still notifies listeners before it returns, so no looper
        // idling is needed before the asserts.
        prefs.edit().putString("airplane_use", "Glider").putString("cloudness", "min")
                .putString("camDirect", "Backvard").putBoolean("isEnableAirplane", false)
                .putString("timeofday", "6").apply();
        assertEquals("Glider", scene.aircraftName);
        assertTrue(scene.glider != null);
        assertEquals(11, scene.cloudLayerA.particleCount);
        assertFalse(scene.mirrored);
        assertFalse(scene.airplaneEnabled);
        // Code 6 is a clear night, and clear skies turn the rain off even though the Rain key is
        // still true.
        assertFalse(scene.rainOn);
        assertSky("clear night", R.raw.frontnc, 30);
    }

    @Test
    public void drawingMovesTheScene() {
        prefs.edit().putBoolean("Rain", true).putBoolean("Thunder", true).putString("timeofday", "1").commit();
        createEngine();
        // Positions read before any frame, so the moves that one frame causes can be measured.
        float cloudZ = scene.cloudLayerA.particles[0].z, rainZ = scene.rainSystem.clouds[0].z;
        surfaceAndFrame();
        assertEquals(3f, scene.camera.eyePosition.z, 0);
        assertEquals(0.2f / 0.11f, scene.projection[0], 1e-4);
        // One frame moves the first cloud down by exactly its fall speed and the first rain cloud
        // by 1.
        assertEquals(cloudZ - scene.cloudLayerA.fallSpeed, scene.cloudLayerA.particles[0].z, 1e-6);
        assertEquals(rainZ - 1, scene.rainSystem.clouds[0].z, 1e-6);
        assertEquals(1, scene.lightningC.frameCount);
        // Index 14 of a column-major GL matrix is the z translation, so this checks where the
        // glider was placed on this frame.
        assertEquals(-10.3f, scene.glider.wingMatrix[14], 1e-6);
        // The angle is turned 45 degrees away from its start so the check does not depend on the
        // first angle. One frame adds exactly scrollSpeed.
        float rotation = scene.rotation + 45, speed = scene.scrollSpeed;
        scene.rotation = rotation; // the sky has turned
        scene.onDrawFrame(null);
        assertEquals(rotation + speed, scene.rotation, 1e-6);

        // The light (horizon) turns about its pivot inside the sky's rotation.
        float[] turn = new float[16], light = new float[16];
        // The expected model matrix: move to the pivot at z = position.w, turn about y by
        // -(rotation + 180), move back, then premultiply by the view. rotateM normalises the axis,
        // so (0, 0.01, 0) is the y axis.
        Matrix.setIdentityM(turn, 0);
        Matrix.translateM(turn, 0, 0, 0, scene.horizon.position.w);
        Matrix.rotateM(turn, 0, -scene.rotation - 180f, 0, 0.01f, 0);
        Matrix.translateM(turn, 0, 0, 0, -scene.horizon.position.w);
        Matrix.multiplyMM(light, 0, scene.viewMatrix, 0, turn, 0);
        assertArrayEquals(light, scene.horizon.modelMatrix, 1e-5f);
    }

    @Test
    public void snowAndRainDrawMoreParticlesAfterAReset() {
        prefs.edit().putBoolean("Rain", true).putBoolean("Snow", true).putString("timeofday", "3").commit();
        createEngine();
        surfaceAndFrame();
        PointSpriteSystem snow = scene.pointSpriteSystem;
        CloudLayer rain = scene.rainSystem;
        // Each system is reset with 5 more particles. The next frame must give the last one a
        // model matrix, which shows the draw covers the grown count.
        snow.reset(snow.particleCount + 5, snow.spawnRange, snow.baseHeight, 1, -6, -0.13f, scene.mainColor);
        rain.reset(rain.cloudCount + 5, rain.maxScale, rain.height, 3, -3, 0.23f, scene.mainColor);
        scene.onDrawFrame(null);
        assertTrue(scene.rainOn && scene.snowOn);
        assertNotNull(snow.particles[snow.particleCount - 1].modelMatrix);
        assertNotNull(rain.clouds[rain.cloudCount - 1].modelMatrix);
    }

    @Test
    public void airplaneOffHidesTheAircraftAndItsPropeller() {
        prefs.edit().putString("airplane_use", "Airplane").putBoolean("isEnableAirplane", false).commit();
        createEngine();
        surfaceAndFrame();
        // With the aircraft off the frame leaves the propeller at 0 and the wing matrix all zeros,
        // as if it were never set.
        assertEquals(0, scene.propellerAngle, 0);
        assertArrayEquals(new float[16], scene.airplane.wingMatrix, 0);

        prefs.edit().putBoolean("isEnableAirplane", true).commit();
        scene.onDrawFrame(null);
        // Turning it back on takes effect on the next frame: one propeller step of 1.333 and the
        // wing placed at z = -12.3.
        assertEquals(1.333f, scene.propellerAngle, 0);
        assertEquals(-12.3f, scene.airplane.wingMatrix[14], 1e-6);
    }

    @Test
    public void densityAndResolutionApplyOncePerChange() {
        createEngine();
        assertEquals(16, scene.cloudLayerA.particleCount);
        assertEquals(R.raw.lightcloudnpack, scene.cloudLayerA.resourceId);
        // These are set to values no setting produces, so the speed change below shows that
        // density and resolution are not applied again.
        scene.cloudLayerA.particleCount = 3;
        scene.cloudLayerA.resourceId = 0;

        prefs.edit().putString("airplane_speed", "slow").commit();
        assertEquals(0.07f, scene.cloudLayerA.fallSpeed, 0);
        assertEquals(3, scene.cloudLayerA.particleCount);
        assertEquals(0, scene.cloudLayerA.resourceId);

        prefs.edit().putString("cloudness", "ultra").putString("cloud_resolution", "low").commit();
        // Ultra density with low resolution changes both layers A and D, and switches the light
        // and dark layers to the low packs.
        assertEquals(27, scene.cloudLayerA.particleCount);
        assertEquals(15, scene.cloudLayerD.particleCount);
        assertEquals(R.raw.lightcloudlpack, scene.cloudLayerA.resourceId);
        assertEquals(R.raw.darckcloudlpack, scene.cloudLayerB.resourceId);
    }

    @Test
    public void speedsFollowTheFrameRate() {
        createEngine();
        // Each row holds fps, speed, then the expected fall speeds for layers A and B. Each pair
        // is committed together and checked at once.
        Object[][] cases = { { "30", "slow", 0.07f, 0.05f }, { "45", "fast", 0.135f, 0.1f },
                { "60", "standard", 0.05f, 0.035f } };
        for (Object[] c : cases) {
            prefs.edit().putString("fps_key", (String) c[0]).putString("airplane_speed", (String) c[1]).commit();
            assertEquals(c[0] + " fps", (float) c[2], scene.cloudLayerA.fallSpeed, 1e-6);
            assertEquals(c[0] + " fps", (float) c[3], scene.cloudLayerB.fallSpeed, 1e-6);
        }
    }

    // A clear evening after a cloudy night: each palette colour keeps its own value, alpha included.
    @Test
    public void clearEveningAfterCloudyNightKeepsEachColour() {
        prefs.edit().putBoolean("Rain", true).putString("timeofday", "7").commit();
        createEngine();
        // The cloudy night with rain sets an alpha of 120/255 on the storm colour. The clear
        // evening that follows must leave it alone and set its own dawn colour.
        assertEquals(120 / 255f, scene.stormColor.w, 1e-6);
        prefs.edit().putString("timeofday", "0").commit();
        assertEquals(248 / 255f, scene.dawnColor.x, 1e-6);
        assertSame(scene.mainColor, scene.currentColor);
    }

    @Test
    public void backgroundCodesPickThePaletteAndClearSkiesDropTheWeather() {
        prefs.edit().putBoolean("Rain", true).commit();
        createEngine();
        // code: front face, horizon height (evening 0, day 22, night 30), rain kept
        Object[][] codes = { { R.raw.frontsc, 0f, false }, { R.raw.frontcl, 0f, true },
                { R.raw.frontdc, 22f, false }, { R.raw.frontcl, 22f, true }, { R.raw.frontsc, 0f, false },
                { R.raw.frontcl, 0f, true }, { R.raw.frontnc, 30f, false }, { R.raw.frontcl, 30f, true } };
        // The code is stored as a string, because timeofday is a string preference.
        for (int code = 0; code < codes.length; code++) {
            prefs.edit().putString("timeofday", "" + code).commit();
            assertSky("code " + code, (int) codes[code][0], (float) codes[code][1]);
            assertEquals("code " + code, codes[code][2], scene.rainOn);
        }
        // The second argument is the code. -1 and 8 are both outside 0..7 and fall back to the
        // clear day face at height 22.
        scene.updateSky(0, -1, 0, 0);
        assertSky("negative code", R.raw.frontdc, 22);
        scene.updateSky(0, 8, 0, 0);
        assertSky("unknown code", R.raw.frontdc, 22);
    }

    /**
     * Puts the local clock at the given hour, with the sun (SunTimes, on the equator at the zone's
     * own longitude) rising near 6:00 and setting near 18:00. Keep it hours from midnight: SunTimes
     * puts its times on the local date.
     */
    void clockAt(double localHour) {
        // Milliseconds into the current UTC day, turned into hours.
        double utcHour = (System.currentTimeMillis() % (24 * 60 * MIN)) / (60.0 * MIN);
        // The offset is folded into -12..12 hours. Java's % keeps the sign, so 36 is added before
        // the second %. Example: local 12 with UTC at 20.5 gives -8.5 % 24 = -8.5, then +36 =
        // 27.5, % 24 = 3.5, -12 = -8.5 h, which is -510 minutes.
        int minutes = (int) Math.round((((localHour - utcHour) % 24 + 36) % 24 - 12) * 60);
        TimeZone.setDefault(new SimpleTimeZone((int) (minutes * MIN), "test"));
        SunTimes.latitude = 0;
        // The sun moves one degree every 4 minutes, so -510 minutes puts the longitude at -127.5.
        SunTimes.longitude = minutes / 4.0;
    }

    @Test
    public void timeBasedSkyAroundSunriseAndSunset() {
        createEngine();
        scene.timeBased = true;
        // clock, clouds, sunrise and sunset from now in minutes, front face, horizon height
        Object[][] cases = { { 12, 0, -120, 360, R.raw.frontdc, 22f }, // day
                { 12, 0, -10, 720, R.raw.frontsc, 0f }, // first half hour after sunrise
                { 2, 0, 45, 765, R.raw.frontsc, 0f }, // last hour before sunrise
                { 2, 80, 45, 765, R.raw.frontcl, 30f }, // cloudy: only its last half hour
                { 2, 80, 20, 740, R.raw.frontcl, 0f },
                { 2, 0, 120, 840, R.raw.frontnc, 30f }, // night
                { 21, 0, -900, -30, R.raw.frontsc, 0f }, // first hour after sunset
                { 21, 0, -900, -90, R.raw.frontnc, 30f } };
        for (Object[] c : cases) {
            // Each row sets its own zone, so the rows do not depend on each other's clock.
            clockAt((int) c[0]);
            long now = System.currentTimeMillis();
            // The sunrise and sunset offsets become absolute epoch times near now, and the clouds
            // value is passed as the first argument.
            scene.updateSky((int) c[1], 0, now + (int) c[2] * MIN, now + (int) c[3] * MIN);
            assertSky(c[0] + ":00, clouds " + c[1] + ", sunrise in " + c[2], (int) c[4], (float) c[5]);
        }
    }

    @Test
    public void touchDragChangesTheScrollSpeedWithinBounds() {
        createEngine();
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, 500);
        touch(MotionEvent.ACTION_MOVE, t + 20, 400);
        // A first 100 px drag to the left gives 0.06.
        assertEquals(0.06f, scene.scrollSpeed, 1e-6);
        touch(MotionEvent.ACTION_MOVE, t + 40, -2000);
        // Larger drags stop at ±0.30: far left gives +0.30 and far right gives -0.30.
        assertEquals(0.30f, scene.scrollSpeed, 0);
        touch(MotionEvent.ACTION_MOVE, t + 60, 3000);
        assertEquals(-0.30f, scene.scrollSpeed, 0);
    }

    @Test
    public void doubleTapOpensTheStartScreenOnlyWhenEnabled() {
        prefs.edit().putBoolean("doubleTap", false).commit();
        createEngine();
        doubleTap();
        // With double tap off, no activity starts.
        assertNull(shadowOf(service).getNextStartedActivity());

        prefs.edit().putBoolean("doubleTap", true).commit();
        // Moves the clock a second past the first taps, so the new pair is timed apart from them.
        looper.idleFor(Duration.ofSeconds(1));
        doubleTap();
        Intent started = shadowOf(service).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), started.getComponent().getClassName());
        // An activity started from a service context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void gyroscopeMovesTheEyeWithinBoundsMirroredWithTheCamera() {
        SensorManager sensors = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
        Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sensors).addSensor(gyro);
        createEngine();
        // Becoming visible registers the engine for the gyroscope added above.
        engine.onVisibilityChanged(true);
        float[] turn = { 4, 10, 0 };
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyro, turn).build());
        // The default backward camera moves the eye to (-0.05, -0.02).
        assertEquals(-0.05f, scene.camera.eyePosition.x, 1e-6);
        assertEquals(-0.02f, scene.camera.eyePosition.y, 1e-6);

        prefs.edit().putString("camDirect", "Forvard").commit();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyro, turn).build());
        // The eye moves on from where it was rather than being set again. With the forward camera
        // the x change is mirrored (+0.05, back to 0) while y falls by another 0.02.
        assertEquals(0f, scene.camera.eyePosition.x, 1e-6);
        assertEquals(-0.04f, scene.camera.eyePosition.y, 1e-6);

        float[] spin = { -1000, -1000, 0 };
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyro, spin).build());
        // A large spin stops each axis at ±0.4.
        assertEquals(-0.4f, scene.camera.eyePosition.x, 0);
        assertEquals(0.4f, scene.camera.eyePosition.y, 0);
    }

    // Gyro switched on in the settings while shown: hiding has no listener to drop, showing adds it.
    @Test
    public void gyroSwitchedOnWhileShownThenHiddenAndShown() {
        SensorManager sensors = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        prefs.edit().putBoolean("Use_Gyro", false).commit();
        createEngine();
        engine.onVisibilityChanged(true);
        prefs.edit().putBoolean("Use_Gyro", true).commit();
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        // The engine itself is the sensor listener, so after it is shown again it must be
        // registered.
        assertTrue(shadowOf(sensors).hasListener(engine));
    }
}
