/*
 * Drives the live wallpaper's weather path and the start screen's weather card under Robolectric,
 * with StandInServer answering the HTTPS calls. In the engine tests, the engine reads a last-known
 * network fix and names the place through the shadowed Geocoder. It then fetches and parses the
 * weather, writes it to the "airplanesettings" preferences and sets the scene's flags, and a timer
 * tick repeats the lookup once the stored minute count is an hour old. Other tests call the parser
 * directly, feed forecasts to WeatherFetchTask.onPostExecute, or open StartActivity over stored
 * values. Tests change static state (SunTimes coordinates, FoundPlace.addresses, default locale
 * and zone), which tearDown puts back.
 */
package com.PelbeTia.flightinsky3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.render.PostingRunnable;
import app.sunrise.Forecast;
import app.sunrise.LocationTracker;
import app.sunrise.SunTimes;
import app.sunrise.WeatherApi;
import b.q.WeatherParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Real-time weather (job 15) and the start screen's weather card (job 4). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherTest.FoundPlace.class)
public class WeatherTest {

    /** The geocoder answers every point with this list (the engine makes its own Geocoder). */
    @Implements(Geocoder.class)
    public static class FoundPlace {
        /**
         * Static, so every Geocoder instance shares it; tearDown replaces it with a fresh empty
         * list, and setting it to null makes every lookup return null.
         */
        static List<Address> addresses = new ArrayList<>();

        /**
         * Ignores the coordinates and maxResults and returns the field itself, not a copy, so
         * addresses added after this is set up still show.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The assertions read the engine's stored weather from this file, so this name must match the
     * one the app writes.
     */
    final SharedPreferences prefs = app.getSharedPreferences("airplanesettings", Context.MODE_PRIVATE);
    /**
     * Captured when the test object is built, before any test changes the defaults, so tearDown
     * can restore them.
     */
    final Locale locale = Locale.getDefault();
    final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        // Every test calls this before any code can reach the weather host.
        standin.StandInServer.start();
    }

    @After
    public void tearDown() {
        SunTimes.latitude = 0;
        SunTimes.longitude = 0;
        FoundPlace.addresses = new ArrayList<>();
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    @Test
    public void engineLocatesFetchesStoresAndRepeatsHourly() {
        // Without these grants the engine never locates, as the permission test below shows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Address moscow = new Address(Locale.US);
        moscow.setCountryName("Russia");
        moscow.setLocality("Moscow");
        FoundPlace.addresses.add(moscow);
        // Last stored this minute, so only the start's fetch runs, not the timer's first tick.
        prefs.edit().putBoolean("RealTimeLocation", true).putLong("updatetime", System.currentTimeMillis() / 60000).commit();

        // The Moscow coordinates go in as the last-known fix, while the place name comes from the
        // address added above.
        PelbeTiaWallpaperService.PelbeTiaEngine engine = startEngine(55.76, 37.62);
        // The fetch finishes asynchronously; "update_time" (milliseconds) is only written once a
        // result is stored, unlike "updatetime", which counts minutes.
        waitFor(() -> prefs.getLong("update_time", 0) != 0);

        assertEquals("-6\u00ba", prefs.getString("temp", null));
        // locationName is built from the geocoder's country and locality, while CityName and
        // CityID carry values the geocoder never had ("RU", 524901), so they come from the
        // server's answer.
        assertEquals("Russia, Moscow", prefs.getString("locationName", null));
        assertEquals("Moscow,RU", prefs.getString("CityName", null));
        assertEquals(524901, prefs.getLong("CityID", 0));
        assertEquals(1021, prefs.getInt("pressure", 0));
        assertEquals(86, prefs.getInt("humidity", 0));
        assertEquals(3, prefs.getInt("windspeed", 0));
        assertEquals(200, prefs.getInt("winddeg", 0));
        assertEquals(100, prefs.getInt("cloudperc", 0));
        assertEquals("light snow", prefs.getString("currentConditiondesc", null));
        assertTrue(prefs.getString("icon", "").startsWith("13"));
        assertTrue(prefs.getLong("sunrise", 0) > 0 && prefs.getLong("sunrise", 0) < prefs.getLong("sunset", 0));
        assertTrue(prefs.getBoolean("Snow", false));
        assertFalse(prefs.getBoolean("Rain", true) || prefs.getBoolean("Thunder", true));
        assertTrue(engine.scene.timeBased && engine.scene.snowOn);
        assertFalse(engine.scene.rainOn || engine.scene.thunderOn);
        assertEquals(100, engine.scene.cloudPercent);
        // The engine copies the fix into SunTimes, which tearDown resets to zero for the next
        // test.
        assertEquals(55.76, SunTimes.latitude, 1e-9);

        // The hourly tick (WeatherUpdateTask -> PostingRunnable -> SurfaceRefreshTask) within the hour only refreshes the sky.
        LocationTracker first = engine.locationFinder;
        hourlyTick(engine);
        // The same tracker object means no new location lookup was started.
        assertSame(first, engine.locationFinder);
        // An hour later it locates and fetches again.
        prefs.edit().putLong("updatetime", prefs.getLong("updatetime", 0) - 60).putLong("update_time", 0).commit();
        hourlyTick(engine);
        assertNotSame(first, engine.locationFinder);
        waitFor(() -> prefs.getLong("update_time", 0) != 0);
        // The timer would otherwise keep running after the test returns.
        engine.timer.cancel();
    }

    // A geocoder without a backend answers null: the weather still comes, under the placeholder name.
    @Test
    public void geocoderWithoutBackendStillFetchesTheWeather() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Null, not an empty list, is what the engine must survive here.
        FoundPlace.addresses = null;
        prefs.edit().putBoolean("RealTimeLocation", true).putLong("updatetime", System.currentTimeMillis() / 60000).commit();
        PelbeTiaWallpaperService.PelbeTiaEngine engine = startEngine(55.76, 37.62);
        waitFor(() -> prefs.getLong("update_time", 0) != 0);
        assertEquals("...", prefs.getString("locationName", null));
        engine.timer.cancel();
    }

    // Approximate location alone places the start screen's sun.
    @Test
    public void approximateLocationAloneLocatesTheSun() {
        // Coarse permission only: the fix is on the network provider, so no fine permission is
        // needed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        placeFix(app, 48.85, 2.35);
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(48.85, SunTimes.latitude, 1e-9);
        assertEquals(2.35, SunTimes.longitude, 1e-9);
    }

    @Test
    public void withoutPermissionNothingIsLocatedAndTheSkyKeepsItsSetting() {
        // No permission is granted in this test, although real-time location is switched on.
        prefs.edit().putBoolean("RealTimeLocation", true).commit();

        PelbeTiaWallpaperService.PelbeTiaEngine engine = startEngine(51.5, -0.12);
        hourlyTick(engine);
        engine.timer.cancel();

        assertNull(engine.locationFinder);
        // Not time-based: the sky takes the set time of day (the engine's default, 2: day).
        assertFalse(engine.scene.timeBased);
        assertEquals(2, engine.scene.backgroundCode);
        // Still zero, so no weather was fetched or stored.
        assertEquals(0, prefs.getLong("update_time", 0));
    }

    @Test
    public void parserReadsTheAnswerAndRejectsOtherText() throws Exception {
        // StandInServer answers with the places row nearest the point, so these values come from
        // its places table, not from Cairo's real weather.
        Forecast cairo = WeatherParser.parse(WeatherApi.fetchWeather("lat=30.1&lon=31.2", 0));
        assertEquals(800, cairo.condition.id);
        assertEquals("clear sky", cairo.condition.description);
        assertEquals(24.5f, cairo.temperature.temp, 1e-6);
        assertEquals(1014f, cairo.condition.pressure, 1e-6);
        assertEquals(38, cairo.humidity.percent);
        assertEquals(4.6f, cairo.wind.speed, 1e-6);
        assertEquals(340f, cairo.wind.direction, 1e-6);
        assertEquals(0f, cairo.condition.clouds, 1e-6);
        assertEquals("Cairo", cairo.current.name);
        assertEquals("EG", cairo.current.country);
        assertEquals(360630, cairo.current.id);
        assertTrue(cairo.current.sunrise < cairo.current.sunset);
        assertTrue(cairo.condition.icon.startsWith("01"));

        // A failed request ("error"), a refused key's answer and an answer without weather must throw
        // JSONException, which makes the engine try the next key.
        String[] bad = {WeatherApi.fetchWeather("", 0), "{\"cod\":401,\"message\":\"Invalid API key\"}",
                "{\"weather\":[],\"main\":{\"temp\":1}}"};
        for (String text : bad) {
            try {
                WeatherParser.parse(text);
                fail("parsed: " + text);
            } catch (JSONException expected) {
            }
        }
    }

    @Test
    public void weatherCodesSetRainSnowStormAndTheTemperatureGetsItsSign() {
        // An overcast day by the clock keeps the weather flags in the scene.
        prefs.edit().putString("timeofday", "3").commit();
        PelbeTiaWallpaperService.PelbeTiaEngine engine = startEngine(51.5, -0.12);
        // code, rain, snow, storm
        int[][] rules = {{200, 1, 0, 1}, {210, 0, 0, 1}, {232, 1, 0, 1}, {233, 0, 0, 0}, {300, 1, 0, 0},
                {531, 1, 0, 0}, {532, 0, 0, 0}, {600, 0, 1, 0}, {615, 1, 1, 0}, {622, 0, 1, 0}, {623, 0, 0, 0}};
        for (int[] rule : rules) {
            Forecast forecast = new Forecast();
            forecast.condition.id = rule[0];
            // Calls the task's result step directly on the main thread, skipping the network, so
            // only the flag rules are tested.
            engine.new WeatherFetchTask().onPostExecute(forecast);
            String code = "code " + rule[0];
            // Because of the &&, an expected true needs both the scene flag and the stored flag,
            // while an expected false is met if either one is off.
            assertEquals(code, rule[1] == 1, engine.scene.rainOn && prefs.getBoolean("Rain", false));
            assertEquals(code, rule[2] == 1, engine.scene.snowOn && prefs.getBoolean("Snow", false));
            assertEquals(code, rule[3] == 1, engine.scene.thunderOn && prefs.getBoolean("Thunder", false));
        }
        // Rounded to the nearest degree: 12.6 becomes "+13º", and both 0.4 and -0.4 become "0º"
        // with no sign. Only values above zero get a plus.
        float[] temps = {12.6f, 0.4f, -0.4f, -3f};
        String[] shown = {"+13\u00ba", "0\u00ba", "0\u00ba", "-3\u00ba"};
        for (int i = 0; i < temps.length; i++) {
            Forecast forecast = new Forecast();
            forecast.temperature.temp = temps[i];
            engine.new WeatherFetchTask().onPostExecute(forecast);
            assertEquals(shown[i], prefs.getString("temp", null));
        }
    }

    @Test
    public void weatherCardShowsStoredWeatherAndTapOnUpdateTimeRebuildsIt() {
        // With UTC as the default, storeWeather's 10:30 and the card's printed time use the same
        // zone, and London's sunrise and sunset hours fall in the ranges checked below.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        SunTimes.latitude = 51.5;
        SunTimes.longitude = -0.12;
        storeWeather(1013);
        StartActivity activity = startScreenWithOurWallpaper();

        FrameLayout card = activity.findViewById(R.id.frame_layout_cross);
        assertEquals(1, card.getChildCount());
        assertEquals("+11\u00ba", text(activity, R.id.text_view_temp));
        assertEquals("United Kingdom, London", text(activity, R.id.text_view_location));
        // A wind direction of 240 degrees is shown as "SW", after the speed in m/s.
        assertEquals("5 m/s ,SW", text(activity, R.id.text_view_wind));
        assertEquals("1013 gPa", text(activity, R.id.text_view_presure));
        assertEquals("81%", text(activity, R.id.text_view_humidity));
        assertEquals("01.Jan 10:30", text(activity, R.id.text_view_update));
        // Only the first two characters are read, as the hour, so the check depends on the card
        // printing sunrise and sunset hours as two digits first.
        int sunrise = Integer.parseInt(text(activity, R.id.text_view_sunrise).substring(0, 2));
        int sunset = Integer.parseInt(text(activity, R.id.text_view_sunset).substring(0, 2));
        assertTrue("sunrise " + sunrise + ", sunset " + sunset, sunrise >= 3 && sunrise <= 8 && sunset >= 15 && sunset <= 21);
        ImageView icon = activity.findViewById(R.id.image_view_weather);
        // The stored icon "03d" with 60% cloud gives the cloud drawable.
        assertEquals(R.drawable.ic_cloud, shadowOf(icon.getDrawable()).getCreatedFromResId());

        prefs.edit().putString("temp", "+12\u00ba").commit();
        List<Boolean> realTime = new ArrayList<>();
        // Records the boolean value of each key that changes.
        prefs.registerOnSharedPreferenceChangeListener((p, key) -> realTime.add(p.getBoolean(key, true)));
        activity.findViewById(R.id.text_view_update).performClick();
        // The tap writes exactly two boolean changes, false and then true. The card is rebuilt in
        // place, still with one child, and now shows the temperature changed above.
        assertEquals(List.of(false, true), realTime);
        assertEquals(1, card.getChildCount());
        assertEquals("+12\u00ba", text(activity, R.id.text_view_temp));
    }

    @Test
    public void weatherCardGivesPressureInMmHgForRussian() {
        Locale.setDefault(new Locale("ru", "RU"));
        storeWeather(1021);
        StartActivity activity = startScreenWithOurWallpaper();
        // For Russian the card converts 1021 hPa to mmHg: 1021 × 0.75006 ≈ 765.8, shown as 766.
        assertEquals("766 мм. рт. ст.", text(activity, R.id.text_view_presure));
    }

    /**
     * The fix is placed on the service's LocationManager before the engine exists, and onCreate is
     * called by hand with the engine's own holder.
     */
    PelbeTiaWallpaperService.PelbeTiaEngine startEngine(double latitude, double longitude) {
        PelbeTiaWallpaperService service = Robolectric.setupService(PelbeTiaWallpaperService.class);
        placeFix(service, latitude, longitude);
        PelbeTiaWallpaperService.PelbeTiaEngine engine = (PelbeTiaWallpaperService.PelbeTiaEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        return engine;
    }

    /**
     * Enables the network provider and sets its last-known location.
     */
    static void placeFix(Context context, double latitude, double longitude) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    /** The timer's tick, its thread's post run on the main looper. */
    static void hourlyTick(PelbeTiaWallpaperService.PelbeTiaEngine engine) {
        // The cast requires the engine's timerTask to be a WeatherUpdateTask, or this throws
        // ClassCastException. Idling the main looper afterwards runs whatever the tick posted.
        new PostingRunnable((PelbeTiaWallpaperService.PelbeTiaEngine.WeatherUpdateTask) engine.timerTask).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the engine stores after a fetch for London, as WeatherFetchTask writes it. */
    void storeWeather(int pressure) {
        // Calendar.set leaves seconds and milliseconds from the current time, which the card's
        // minute-level display ignores.
        java.util.Calendar updated = java.util.Calendar.getInstance();
        updated.set(2026, java.util.Calendar.JANUARY, 1, 10, 30);
        prefs.edit().putBoolean("RealTimeLocation", true).putString("temp", "+11\u00ba")
                .putString("locationName", "United Kingdom, London").putInt("pressure", pressure).putInt("humidity", 81)
                .putInt("windspeed", 5).putInt("winddeg", 240).putString("icon", "03d").putInt("cloudperc", 60)
                .putLong("update_time", updated.getTimeInMillis()).commit();
    }

    StartActivity startScreenWithOurWallpaper() {
        // setWallpaperComponent needs this permission; the card tests make the app's service the
        // current wallpaper before opening the start screen.
        shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, PelbeTiaWallpaperService.class));
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    static String text(StartActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void waitFor(BooleanSupplier condition) {
        // Gives up after 20 seconds, checking every 20 ms.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Results posted to the main looper from other threads run only when the test idles
            // it, so the condition could never turn true without this.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
