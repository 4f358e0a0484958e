/*
 * Runs a live-wallpaper engine that draws an OpenGL ES 2 sky scene and configures it from the
 * "airplanesettings" preferences, from optional gyroscope input and from optional location-based
 * weather. The engine reads every preference in onCreate and again on each change, mirrors the
 * values into the outer service's fields (shared by all engines) and pushes them into the scene:
 * cloud counts, speeds, mesh resources and sky state. With real-time location on and permission
 * granted, applyRealTimeLocation locates the device, reverse-geocodes it and starts
 * WeatherFetchTask. That task writes the forecast back into the same preferences, so the change
 * listener runs again and re-applies them. Animation comes from a Handler loop: scheduleFrame
 * posts frameTick after 1000/fps ms and requests a frame while the engine is not paused.
 */
package com.PelbeTia.flightinsky3d;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import b.q.WeatherParser;

import app.render.DoubleTapListener;
import app.render.EngineUpdater;
import app.render.GLWallpaperService;
import app.render.PostingRunnable;
import app.render.SkyRenderer2;
import app.render.Vec4;
import app.sunrise.Forecast;
import app.sunrise.LocationTracker;
import app.sunrise.SunTimes;
import app.sunrise.WeatherApi;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Main class connecting the weather API & Open GL 2.
 * According to shared preferences - render 3D scene with Open GL 2.
 *
 */
public class PelbeTiaWallpaperService extends GLWallpaperService {
	/**
	 * Taken from the "Use_Gyro" preference; resumeView and onVisibilityChanged read it to decide
	 * whether the gyroscope listener is registered.
	 */
	public  boolean useGyro = false;
	/**
	 * Whether location-based weather mode is active; compared with the "RealTimeLocation"
	 * preference to decide when applyRealTimeLocation must run again.
	 */
	public  boolean realTimeLocation = false;
	/**
	 * Rain, snow and thunder flags come either from the preferences or from the last forecast, and
	 * are copied into the scene's rainOn, snowOn and thunderOn.
	 */
	public  boolean rain = false;
	public  boolean snow = false;
	public  boolean thunder = false;
	/**
	 * Cloud cover from "cloudperc" or from the forecast; passed to scene.updateSky.
	 */
	public  int cloudPercent = 0;
	/**
	 * Sunrise and sunset in epoch milliseconds; when nothing has been stored yet, both default to
	 * defaultSunTime().
	 */
	public  long sunrise;
	public  long sunset;
	/**
	 * Created when the service is constructed, so it posts to that thread's looper; every engine's
	 * frameTick runs on it.
	 */
	public final Handler       handler         = new Handler();
	/**
	 * Replaced by the "fps_key" preference. It is the divisor in scheduleFrame's delay and selects
	 * the speed branch, so it must stay above zero.
	 */
	public int fps = 30;//set default value
	/**
	 * Compared with the minutes elapsed since lastUpdateTime in applyRealTimeLocation; it is set
	 * to 0 when real-time mode is off.
	 */
	public int updateInterval = 0; // update interval in minutes.

	public PelbeTiaWallpaperService() {
		new Handler();
	}
	
	/**
	 * Each call builds a new engine that reads and writes this service's fields, so a preview
	 * engine and the active wallpaper share useGyro, fps, weather flags and sun times.
	 */
	@Override
	public Engine onCreateEngine() {
		PelbeTiaEngine engine = new PelbeTiaEngine(this);
		return engine;
	}

	/**
	 * Engine lifecycle: the constructor installs the renderer, onCreate loads the preferences,
	 * resume, pause and visibility changes toggle the gyroscope and the frame loop, and onDestroy
	 * releases the scene's GL resources.
	 */
	public class PelbeTiaEngine extends GLEngine implements
			SharedPreferences.OnSharedPreferenceChangeListener, SensorEventListener {
		/**
		 * A new tracker is created on each weather refresh in applyRealTimeLocation; pauseView,
		 * onVisibilityChanged and onDestroy stop its updates.
		 */
		public LocationTracker locationFinder;
		public SkyRenderer2 scene;
		public final PelbeTiaWallpaperService wallpaperService = PelbeTiaWallpaperService.this;
		/**
		 * While true, scheduleFrame posts nothing and applyRealTimeLocation skips updateSky in its
		 * no-fetch branch.
		 */
		public boolean paused = false;
		public SensorManager manager;
		public Sensor gyro;
		public WindowManager windowManager;
		/**
		 * Read by onSensorChanged to remap the gyroscope axes; it is assigned only on the path
		 * that registers the gyroscope.
		 */
		public Display display;
		/**
		 * Gyroscope rates remapped to the current screen rotation; their previous values are kept
		 * if the rotation matches no case.
		 */
		public float tiltY, tiltX;
		/**
		 * Minutes since the epoch of the last successful forecast, restored from "updatetime" and
		 * set from currentMinutes in onPostExecute.
		 */
		public long lastUpdateTime;
		/**
		 * Minutes since the epoch, sampled on resume and before each refresh check; onPostExecute
		 * stores this value as lastUpdateTime.
		 */
		public long currentMinutes;
		public String locationName;
		public PowerManager powerManager;
		public SharedPreferences prefs;
		/**
		 * Passed to scene.updateSky; replaced by the "timeofday" preference (default "0") whenever
		 * real-time mode is off.
		 */
		public int timeOfDay = 2; // default day
		public GestureDetector gestureDetector;
		/**
		 * Created at most once, the first time real-time mode is seen on; later preference events
		 * leave it alone, and onDestroy cancels it.
		 */
		public Timer timer;
		public TimerTask timerTask;
		// permission
		private String[] permissions = new String[]{
				 android.Manifest.permission.ACCESS_FINE_LOCATION,
				 android.Manifest.permission.ACCESS_COARSE_LOCATION
		         
		};

		
		
		/**
		 * scene is assigned here before setRenderer, and the engine's other methods dereference it
		 * without checking.
		 */
		public PelbeTiaEngine(Context context) {
			// init default values for GL engine
			super();
			
			setEglVersion(2);
			if (scene == null) {
				scene = new SkyRenderer2(context);
				
			}

			setTouchEventsEnabled(true);
			
			// set renderer for GL engine
			setRenderer(scene);
			scene.timeMark = 25; // set timeframe
			// With this render mode a frame is drawn only when one is requested, so
			// scheduleFrame's requestFrame call is what animates the scene.
			setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			// paused starts false, so this starts the tick loop at the default 30 fps until
			// onCreate replaces fps.
			scheduleFrame();
		}

		/**
		 * The gyroscope is registered with a 10000 microsecond sampling period (about 100 events
		 * per second). display is captured on the same path because onSensorChanged needs it.
		 */
		@Override
		public void resumeView() {
			paused = false;
			//check is gyro enabled
			if (Boolean.valueOf(isUseGyro())) {
				setUseGyro(true);
				manager = (SensorManager) getSystemService(SENSOR_SERVICE);
			
				gyro = manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
				manager.registerListener(this, gyro,
						10000);
				windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				display = windowManager.getDefaultDisplay();
			} else {
				setUseGyro(false);
				if (manager != null)
					manager.unregisterListener(this);
			}
			// Integer division truncates: 125,000 ms gives 125 s and then 2 minutes.
			currentMinutes = (System.currentTimeMillis() / 1000) / 60;
			
			// paused must already be false here; otherwise scheduleFrame only removes the pending
			// tick and the loop stays stopped.
			super.resumeView();
			scheduleFrame();
		}

		@Override
		public void pauseView() {
			
			// stop location tracking if it is running
			if (locationFinder != null)
				locationFinder.stopUpdates();
			// manager is assigned once the gyroscope was registered in resumeView or
			// onVisibilityChanged; the listener goes even if gyro use was switched off since.
			if (manager != null) {
				manager.unregisterListener(this);
			}
			// Once paused is set, scheduleFrame no longer reposts frameTick, which halts the
			// render loop.
			paused = true;
			super.pauseView();
		}

		/**
		 * The sensor and preference listeners are removed first, so no callback reaches the scene
		 * while its textures and meshes are released.
		 */
		@Override
		public void onDestroy() {
			if (manager != null) {
				manager.unregisterListener(this);
			}
			prefs.unregisterOnSharedPreferenceChangeListener(this);
			
			if (locationFinder != null)
				locationFinder.stopUpdates();
			if (scene != null) {
				setTouchEventsEnabled(false);
				if (scene.skyDome != null) {
					scene.skyDome.releaseTextures();
					
				}

				if (scene.cloudLayerA != null)
					scene.cloudLayerA.release();
				if (scene.cloudLayerD != null)
					scene.cloudLayerD.release();
				if (scene.cloudLayerB != null)
					scene.cloudLayerB.release();
				if (scene.cloudLayerC != null)
					scene.cloudLayerC.release();
				if (scene.airplane != null)
					scene.airplane.release();
				if (scene.glider != null)
					scene.glider.release();
				// For the rain and point-sprite systems only the cloud bitmap is recycled; nothing
				// else of theirs is released.
				if (scene.rainSystem != null) {
					if (scene.rainSystem.cloudTexture != null)
						scene.rainSystem.cloudTexture.recycle();
					
				}
				if (scene.pointSpriteSystem != null) {
					if (scene.pointSpriteSystem.cloudTexture != null)
						scene.pointSpriteSystem.cloudTexture.recycle();
					
				}
				if (scene.lightningA != null) {
					scene.lightningA.release();
				}
				if (scene.lightningB != null) {
					scene.lightningB.release();
				}
				if (timer != null) {
					timer.cancel();
				}

			}
			// Removes the pending tick so the handler does not call into the engine after it is
			// destroyed.
			handler.removeCallbacks(frameTick);
			super.onDestroy();
		}

		/**
		 * Reads every setting with its default and applies it to the outer fields and the scene.
		 * onSharedPreferenceChanged repeats the same mapping, so any change must be made in both.
		 * super.onCreate runs only after the scene is configured.
		 */
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			surfaceHolder.getSurface();
			prefs = getSharedPreferences(
					"airplanesettings", MODE_PRIVATE);; // init prefs
			prefs.registerOnSharedPreferenceChangeListener(this);
		
			
			String airplaneModelName = prefs.getString("airplane_use", "Glider");


			String cloudResolution = prefs.getString(
					"cloud_resolution", "normal");

			String cloudiness = prefs.getString("cloudness",
					"standard");
			String airplaneSpeed = prefs
					.getString("airplane_speed", "standard");
			String cameraSlope = prefs
					.getString("camslope", "standard");
			prefs.getString("CityName",
					"London,UK");
			String cameraView = prefs
					.getString("camDirect", "Backvard");
			
			boolean isActiveGyro = prefs.getBoolean("Use_Gyro", true);
			
			boolean getRealTimeLocation = prefs.getBoolean("RealTimeLocation",
					false);
			// set weather forecast features
			boolean isSnow = prefs.getBoolean("Snow", false);
			boolean isRain = prefs.getBoolean("Rain", false);
			boolean isThunder = prefs.getBoolean("Thunder", false);
			boolean enable = prefs.getBoolean("isEnableAirplane", true);
		

			// "fps_key" is stored as a string, and a non-numeric value throws
			// NumberFormatException out of onCreate. The default "25" selects the branch for 30
			// fps or less.
			int fps =  Integer.parseInt(prefs.getString("fps_key", "25"));
			setFps(fps);
			doubleTap = prefs.getBoolean("doubleTap", true);
			int percent = prefs.getInt("cloudperc", 0);
			setCloudPercent(percent);
			
			long updTime = prefs.getLong("updatetime", 0);
			// If no forecast has ever been saved, sunset and sunrise both fall back to the current
			// time.
			setSunset(prefs.getLong("sunset", defaultSunTime()));
			setSunrise(prefs.getLong("sunrise", defaultSunTime()));
	
			String time_upd = prefs.getString("updateTime", "60");
			String timeofday = prefs.getString("timeofday", "0");

			// restore the last location name
			locationName = prefs.getString("locationName", locationName);
			if (scene != null) {
				setUseGyro(isActiveGyro);
				lastUpdateTime = updTime;
				// set weather flags mode
				setRain(isRain);
				setSnow(isSnow);
				setThunder(isThunder); 
			
				scene.timeBased = (getRealTimeLocation);
				scene.thunderOn = (isThunder());
				scene.rainOn = isRain();
				scene.snowOn = isSnow();
				// frame rate
				scene.fps = getFps();
				// cloud density
				scene.cloudiness = cloudiness; 

				// The counts are rewritten only when the value differs from lastCloudiness, so
				// repeated preference events do not reset them. For example "max" gives layers A,
				// B, C and D 22, 16, 7 and 10 particles with a spread of 8. A value not listed
				// changes no counts but is still recorded.
				if (!scene.lastCloudiness.equals(scene.cloudiness)) {
					scene.lastCloudiness = scene.cloudiness;
					if (scene.lastCloudiness.equals("min")) {

						scene.cloudLayerB.particleCount = 6;
						scene.cloudLayerB.spawnSpread = 7.0f;
						scene.cloudLayerC.particleCount = 0;
						scene.cloudLayerC.spawnSpread = 7.0f;
						scene.cloudLayerA.particleCount = 11;
						scene.cloudLayerA.spawnSpread = 7.0f;
						scene.cloudLayerD.particleCount = 0;

					}
					if (scene.cloudiness.equals("standard")
							|| scene.cloudiness.equals("standard")) {
						scene.cloudLayerB.particleCount = 11;
						scene.cloudLayerB.spawnSpread = 7.0f;
						scene.cloudLayerC.particleCount = 5;
						scene.cloudLayerC.spawnSpread = 7.0f;
						scene.cloudLayerA.particleCount = 16;
						scene.cloudLayerA.spawnSpread = 7.0f;
						scene.cloudLayerD.particleCount = 5;

					}
					if (scene.cloudiness.equals("max")) {
						scene.cloudLayerB.particleCount = 16;
						scene.cloudLayerB.spawnSpread = 8.0f;
						scene.cloudLayerC.particleCount = 7;
						scene.cloudLayerC.spawnSpread = 8.0f;
						scene.cloudLayerA.particleCount = 22;
						scene.cloudLayerA.spawnSpread = 8.0f;
						scene.cloudLayerD.particleCount = 10;
					}

					if (scene.cloudiness.equals("ultra")) {
						scene.cloudLayerB.particleCount = 21;
						scene.cloudLayerB.spawnSpread = 10.0f;
						scene.cloudLayerC.particleCount = 10;
						scene.cloudLayerC.spawnSpread = 10.0f;
						scene.cloudLayerA.particleCount = 27;
						scene.cloudLayerA.spawnSpread = 8.0f;
						scene.cloudLayerD.particleCount = 15;
					}
				}

				// Only the exact string "Forvard" mirrors the view. Any other value, including the
				// default "Backvard", does not. onSensorChanged flips the x tilt when it is
				// mirrored.
				scene.mirrored = (cameraView.equals("Forvard"));	

				// Copied into the scene so that the renderer holds the same cloud cover and sun
				// times as the service.
				scene.cloudPercent = getCloudPercent();
				scene.sunriseTime = getSunrise();
				scene.sunsetTime = getSunset();
				// airplane and camera move velocity
				
				if (scene.fps <= 30) {
					// A speed name not listed leaves each layer's previous fallSpeed. At "fast"
					// and 25 fps, layer A gets 0.135 and the other three layers get 0.1.
					if (airplaneSpeed.equals("slow")) {


						scene.cloudLayerB.fallSpeed = 0.05f;
						scene.cloudLayerC.fallSpeed = 0.05f;
						scene.cloudLayerA.fallSpeed = 0.07f;
						scene.cloudLayerD.fallSpeed = 0.05f;
					}
					if (airplaneSpeed.equals("standard")
							|| airplaneSpeed.equals("standard")) {


						scene.cloudLayerB.fallSpeed = 0.07f;
						scene.cloudLayerC.fallSpeed = 0.07f;
						scene.cloudLayerA.fallSpeed = 0.1f;
						scene.cloudLayerD.fallSpeed = 0.07f;
					}
					if (airplaneSpeed.equals("fast")) {


						scene.cloudLayerB.fallSpeed = 0.1f;
						scene.cloudLayerC.fallSpeed = 0.1f;
						scene.cloudLayerA.fallSpeed = 0.135f;
						scene.cloudLayerD.fallSpeed = 0.1f;
					}
				} else {
					if (airplaneSpeed.equals("slow")) {


						// fps / 30 is integer division, so the divisor steps in whole units.
						// At 45 fps it is 1 and speeds stay as at 30 fps; at 60 fps it is 2 and
						// each speed is halved, e.g. 0.05f becomes 0.025f.
						scene.cloudLayerB.fallSpeed = 0.05f / (scene.fps / 30);
						scene.cloudLayerC.fallSpeed = 0.05f / (scene.fps / 30);
						scene.cloudLayerA.fallSpeed = 0.07f / (scene.fps / 30);
						scene.cloudLayerD.fallSpeed = 0.05f / (scene.fps / 30);
					}
					if (airplaneSpeed.equals("standard")
							|| airplaneSpeed.equals("standard")) {


						scene.cloudLayerB.fallSpeed = 0.07f / (scene.fps / 30);
						scene.cloudLayerC.fallSpeed = 0.07f / (scene.fps / 30);
						scene.cloudLayerA.fallSpeed = 0.1f / (scene.fps / 30);
						scene.cloudLayerD.fallSpeed = 0.07f / (scene.fps / 30);
					}
					if (airplaneSpeed.equals("fast")) {


						scene.cloudLayerB.fallSpeed = 0.1f / (scene.fps / 30);
						scene.cloudLayerC.fallSpeed = 0.1f / (scene.fps / 30);
						scene.cloudLayerA.fallSpeed = 0.135f / (scene.fps / 30);
						scene.cloudLayerD.fallSpeed = 0.1f / (scene.fps / 30);
					}

				}
				// clouds mesh quality
				scene.cloudResolution = cloudResolution;
				// When the resolution changes, layers B, A and C are released and reloaded from
				// raw resources; layer D is never reloaded. C always uses cloudpack, and only A
				// and B switch between the l, n and h packs.
				if (!scene.lastCloudResolution.equals(scene.cloudResolution)) {

					if (scene.cloudResolution.equals("low")) {

						scene.cloudLayerB.release();
						scene.cloudLayerA.release();
						scene.cloudLayerC.release();
						scene.cloudLayerC.setContext(scene.context, R.raw.cloudpack);
						scene.cloudLayerB.setContext(scene.context, R.raw.darckcloudlpack);
						scene.cloudLayerA.setContext(scene.context, R.raw.lightcloudlpack);

					}
					if (scene.cloudResolution.equals("normal")) {

						scene.cloudLayerB.release();
						scene.cloudLayerA.release();
						scene.cloudLayerC.release();
						scene.cloudLayerC.setContext(scene.context, R.raw.cloudpack);
						scene.cloudLayerB.setContext(scene.context, R.raw.darckcloudnpack);
						scene.cloudLayerA.setContext(scene.context, R.raw.lightcloudnpack);

					}
					if (scene.cloudResolution.equals("high")) {

						scene.cloudLayerB.release();
						scene.cloudLayerA.release();
						scene.cloudLayerC.release();
						scene.cloudLayerC.setContext(scene.context, R.raw.cloudpack);
						scene.cloudLayerB.setContext(scene.context, R.raw.darckcloudhpack);
						scene.cloudLayerA.setContext(scene.context, R.raw.lightcloudhpack);
					}

					scene.lastCloudResolution = scene.cloudResolution;
				}
				scene.setAircraftName(airplaneModelName);
				scene.setCameraSlope(cameraSlope);
				scene.airplaneEnabled = enable;
				// check real time location is actived or not
				if (isRealTimeLocation() != getRealTimeLocation) {
					try {
						applyRealTimeLocation(getRealTimeLocation);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (getRealTimeLocation) {
					// "updateTime" is a string of minutes (default "60"); a non-numeric value
					// throws here.
					setUpdateInterval( (Integer.parseInt(time_upd)));
					// schedule the weather update task
					if (timer == null) {
						//check timer is started or not
						timer = new Timer();
						if (timerTask == null) {
							//check is needed need create new task
							timerTask = new WeatherUpdateTask(getBaseContext());
						}
						// run timer task with period 1 hour
						
						timer.scheduleAtFixedRate(timerTask, 0, 60 * 60 * 1000);
					}
				
					setRealTimeLocation(getRealTimeLocation);

				} else {
					
					setRealTimeLocation(getRealTimeLocation);
					// With real-time mode off, the stored time of day drives updateSky inside the
					// call below.
					timeOfDay = Integer.parseInt(timeofday);
					try {
						applyRealTimeLocation(getRealTimeLocation);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// onSensorChanged calls isScreenOn on this, so it must be set before the gyroscope
			// delivers events; registration only happens after creation.
			powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			
			super.onCreate(surfaceHolder);
			// Touches reach this detector through onTouchEvent; the listener gets the engine so it
			// can read isDoubleTap.
			gestureDetector = new GestureDetector(new DoubleTapListener(this));
		}

		
		/**
		 * The Boolean argument is unboxed, so a null would throw. The refresh test fires one
		 * minute early. With an interval of 60 and a lastUpdateTime of 1000, a currentMinutes of
		 * 1059 gives 59 >= 59, so a fetch starts. With an interval of 0 the threshold is -1, and a
		 * stored lastUpdateTime of 0 always passes.
		 */
		public final void applyRealTimeLocation(Boolean realTimeLocation) throws IOException {
			// This starts as granted, so on API levels below M the runtime check is skipped and
			// only realTimeLocation decides the branch. From M upward, the loop stops at the first
			// permission that is not granted, leaving that result in place.
			int result = PackageManager.PERMISSION_GRANTED;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	            for (String permission : permissions) {
	                result = androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(),permission);
	                if (result != PackageManager.PERMISSION_GRANTED) {
	                      break;
	                }
	            }
	        }
			if (realTimeLocation && result == PackageManager.PERMISSION_GRANTED
					) {
				setRealTimeLocation(true);
				if (scene != null) {
					currentMinutes = (System.currentTimeMillis() / 1000) / 60;
					// once the update interval has elapsed, fetch the weather
					// again; otherwise just refresh the sky state
					if (currentMinutes
							- lastUpdateTime >= getUpdateInterval()-1) {
						ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
						// locationAvailable is read right after construction, so only a location
						// the tracker already has when built is used.
						locationFinder = new LocationTracker(
								scene.context);
						if (locationFinder.locationAvailable) {
							double latitude = locationFinder.latitude;
							double longitude = locationFinder.longitude;
							// after receiving new location - stop update
							// location
							locationFinder.stopUpdates();
							// A latitude or longitude of exactly 0 is treated as no fix, and no
							// fetch happens.
							if ((latitude != 0) && (longitude != 0)) {
								// These are static, so every user of SunTimes sees the newest
								// coordinates.
								SunTimes.latitude = latitude;
								SunTimes.longitude = longitude;
								
								try {
									// reverseGeocode also assigns locationName itself. If it
									// throws IOException, the fetch still goes ahead with the name
									// held before.
									locationName = reverseGeocode(
											latitude, longitude);
								} catch (IOException e) {
									e.printStackTrace();
								}
								// For example latitude 51.5 and longitude -0.12 give
								// "lat=51.5&lon=-0.12".
								String weatherParameters = "lat="+ latitude+ "&lon="+longitude;
								// The forecast arrives later in onPostExecute on the main thread;
								// this method returns without waiting for it.
								new WeatherFetchTask().execute(weatherParameters);

							}

						}

					}
					// sync with weather conditions from last update time
					else {
						// The interval has not elapsed, so the weather flags saved by the last
						// forecast are reapplied and the sky is redrawn only while visible.
						scene.timeBased = (isRealTimeLocation());
						scene.rainOn = isRain();
						scene.snowOn = isSnow();
						scene.thunderOn = isThunder();
						if (!paused) {
							scene.updateSky(getCloudPercent(), timeOfDay,
									getSunrise(), getSunset()); 
							
						}

					}

				}
				scheduleFrame();
			} else {
				// Reached when the mode is off or a permission is missing. The sky is updated from
				// the stored flags and timeOfDay, even while paused.
				setRealTimeLocation(false);
				if (scene != null) {
					setUpdateInterval(0);
					// synchronize with system time
					scene.timeBased = (false);
					scene.rainOn = isRain();
					scene.snowOn = isSnow();
					scene.thunderOn = isThunder();
					scene.updateSky(getCloudPercent(), timeOfDay, getSunrise(),
							getSunset());
				
				}
				scheduleFrame();
			}

		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			// The scene sees each event first, then the base engine, then the double-tap detector.
			scene.onTouchEvent(event);
			super.onTouchEvent(event);
		
			gestureDetector.onTouchEvent(event);
		}

		/**
		 * Read from the "doubleTap" preference and exposed through isDoubleTap.
		 */
		public boolean doubleTap = true;

		public boolean isDoubleTap() {
			return doubleTap;
		}

		/**
		 * Blocks on the Geocoder for a single result and stores the outcome in locationName as
		 * well as returning it. For example, a null locality with the sub-admin area "X" gives
		 * "<country>, X".
		 */
		public String reverseGeocode(double latitude, double longitude)
				throws IOException {
			Geocoder geocoder = new Geocoder(scene.context, Locale.getDefault());
			String cityName = "...";
			List<Address> addresses = null;
			String local = "";
			String countryName = "";
			String adminArea = "";
			addresses = geocoder.getFromLocation(latitude, longitude,
					1);
			// When no address is found, or the geocoder has no backend and answers null, the name
			// stays "...". Otherwise it is "Country, locality", falling back to the sub-admin area
			// and then to an empty locality.
			if (addresses != null && addresses.size() > 0) {
				if (addresses.get(0).getLocality() != null) {
					local = addresses.get(0).getLocality();
				} else {
					if (addresses.get(0).getSubAdminArea() != null) {
						adminArea = addresses.get(0).getSubAdminArea();
						local = adminArea;
					}
				
					// These prints and the getSubLocality call run only on the fallback path,
					// where the locality is null.
					System.out.println(addresses.get(0).getLocality());
					System.out.println(addresses.get(0).getCountryName());
					System.out.println(addresses.get(0).getLatitude());
					System.out.println(addresses.get(0).getLongitude());
					addresses.get(0).getSubLocality();
				}
				
				countryName = addresses.get(0).getCountryName() + ", "
						+ local;
				cityName = countryName;
			}
			locationName = cityName;
			return locationName;
		}

		/**
		 * Repeats the resume and pause steps inline but calls the base resumeView and pauseView
		 * directly, then forwards the visibility to the base engine.
		 */
		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible == true) {
				paused = false;
				if (Boolean.valueOf(isUseGyro())) {
					setUseGyro(true);
					manager = (SensorManager) getSystemService(SENSOR_SERVICE);
				
					gyro = manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
					manager.registerListener(this, gyro,
							10000);
					windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					display = windowManager.getDefaultDisplay();
				} else {
					setUseGyro(false);
					if (manager != null)
						manager.unregisterListener(this);
				}
				currentMinutes = (System.currentTimeMillis() / 1000) / 60;
				
				super.resumeView();
				scheduleFrame();
			} else {

			
				if (locationFinder != null)
					locationFinder.stopUpdates();
				if (manager != null) {
					manager.unregisterListener(this);
				}
				paused = true;
				super.pauseView();
			}
			super.onVisibilityChanged(visible);
		}

		
		/**
		 * The key is ignored and every setting is re-read on each notification. A forecast writes
		 * many keys at once, so this body runs once per key. The cloud and resolution blocks are
		 * guarded by their last-value checks, so those repeats cost little.
		 */
		@Override
		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String key)  {
			String airplaneModelName = sharedPreferences.getString(
					"airplane_use", "Glider");

			String cloudResolution = sharedPreferences.getString(
					"cloud_resolution", "normal");

			String cloudiness = sharedPreferences.getString("cloudness",
					"standard");
			String airplaneSpeed = sharedPreferences
					.getString("airplane_speed", "standard");
			String cameraSlope = sharedPreferences
					.getString("camslope", "standard");
			sharedPreferences.getString("CityName",
					"London,UK");
			String cameraView = sharedPreferences
					.getString("camDirect", "Backvard");
			

			boolean isActiveGyro = sharedPreferences.getBoolean("Use_Gyro", true);
		
			boolean getRealTimeLocation = sharedPreferences.getBoolean("RealTimeLocation",
					false);
			// set weather forecast features
			boolean isSnow = sharedPreferences.getBoolean("Snow", false);
			boolean isRain = sharedPreferences.getBoolean("Rain", false);
			boolean isThunder = sharedPreferences.getBoolean("Thunder", false);
			boolean enable = sharedPreferences.getBoolean("isEnableAirplane", true);
			
			int fps =  Integer.parseInt(sharedPreferences.getString("fps_key", "25"));
			setFps(fps);
			
			doubleTap = sharedPreferences.getBoolean("doubleTap", true);
			int percent = sharedPreferences.getInt("cloudperc", 0);
			setCloudPercent(percent);

			long updTime = sharedPreferences.getLong("updatetime", 0);

			setSunset(sharedPreferences.getLong("sunset", defaultSunTime()));
			setSunrise(sharedPreferences.getLong("sunrise", defaultSunTime()));

			String time_upd = sharedPreferences.getString("updateTime",
					"60");
			String timeofday = sharedPreferences.getString("timeofday", "0");

			locationName = sharedPreferences.getString("locationName", locationName);
			
			if (scene != null) {
				// From here on the scene is updated exactly as in onCreate; both copies must stay
				// in step.
				setUseGyro(isActiveGyro);
			
				lastUpdateTime = updTime;

				setRain(isRain);
				setSnow(isSnow);
				setThunder(isThunder);
				scene.timeBased = (getRealTimeLocation);
				scene.thunderOn = (isThunder());
				scene.rainOn = isRain();
				scene.snowOn = isSnow();
				scene.fps = getFps();
				scene.cloudiness = cloudiness;

				// Counts are replaced only when the cloudiness differs from the last value
				// applied, for example "ultra" gives layer A 27 and layer B 21.
				if (!scene.lastCloudiness.equals(scene.cloudiness)) {
					scene.lastCloudiness = scene.cloudiness;
					if (scene.lastCloudiness.equals("min")) {

						scene.cloudLayerB.particleCount = 6;
						scene.cloudLayerB.spawnSpread = 7.0f;
						scene.cloudLayerC.particleCount = 0;
						scene.cloudLayerC.spawnSpread = 7.0f;
						scene.cloudLayerA.particleCount = 11;
						scene.cloudLayerA.spawnSpread = 7.0f;
						scene.cloudLayerD.particleCount = 0;

					}
					if (scene.cloudiness.equals("standard")
							|| scene.cloudiness.equals("standard")) {
						scene.cloudLayerB.particleCount = 11;
						scene.cloudLayerB.spawnSpread = 7.0f;
						scene.cloudLayerC.particleCount = 5;
						scene.cloudLayerC.spawnSpread = 7.0f;
						scene.cloudLayerA.particleCount = 16;
						scene.cloudLayerA.spawnSpread = 7.0f;
						scene.cloudLayerD.particleCount = 5;

					}
					if (scene.cloudiness.equals("max")) {
						scene.cloudLayerB.particleCount = 16;
						scene.cloudLayerB.spawnSpread = 8.0f;
						scene.cloudLayerC.particleCount = 7;
						scene.cloudLayerC.spawnSpread = 8.0f;
						scene.cloudLayerA.particleCount = 22;
						scene.cloudLayerA.spawnSpread = 8.0f;
						scene.cloudLayerD.particleCount = 10;
					}

					if (scene.cloudiness.equals("ultra")) {
						scene.cloudLayerB.particleCount = 21;
						scene.cloudLayerB.spawnSpread = 10.0f;
						scene.cloudLayerC.particleCount = 10;
						scene.cloudLayerC.spawnSpread = 10.0f;
						scene.cloudLayerA.particleCount = 27;
						scene.cloudLayerA.spawnSpread = 8.0f;
						scene.cloudLayerD.particleCount = 15;
					}
				}

				// As in onCreate, only "Forvard" sets the mirrored view.
				scene.mirrored = (cameraView.equals("Forvard"));

				scene.cloudPercent = getCloudPercent();
				scene.sunriseTime = getSunrise();
				scene.sunsetTime = getSunset();
				// airplane and camera move velocity
				
				if (scene.fps <= 30) {
					if (airplaneSpeed.equals("slow")) {


						scene.cloudLayerB.fallSpeed = 0.05f;
						scene.cloudLayerC.fallSpeed = 0.05f;
						scene.cloudLayerA.fallSpeed = 0.07f;
						scene.cloudLayerD.fallSpeed = 0.05f;
					}
					if (airplaneSpeed.equals("standard")
							|| airplaneSpeed.equals("standard")) {


						scene.cloudLayerB.fallSpeed = 0.07f;
						scene.cloudLayerC.fallSpeed = 0.07f;
						scene.cloudLayerA.fallSpeed = 0.1f;
						scene.cloudLayerD.fallSpeed = 0.07f;
					}
					if (airplaneSpeed.equals("fast")) {


						scene.cloudLayerB.fallSpeed = 0.1f;
						scene.cloudLayerC.fallSpeed = 0.1f;
						scene.cloudLayerA.fallSpeed = 0.135f;
						scene.cloudLayerD.fallSpeed = 0.1f;
					}
				} else {
					if (airplaneSpeed.equals("slow")) {


						scene.cloudLayerB.fallSpeed = 0.05f / (scene.fps / 30);
						scene.cloudLayerC.fallSpeed = 0.05f / (scene.fps / 30);
						scene.cloudLayerA.fallSpeed = 0.07f / (scene.fps / 30);
						scene.cloudLayerD.fallSpeed = 0.05f / (scene.fps / 30);
					}
					if (airplaneSpeed.equals("standard")
							|| airplaneSpeed.equals("standard")) {


						scene.cloudLayerB.fallSpeed = 0.07f / (scene.fps / 30);
						scene.cloudLayerC.fallSpeed = 0.07f / (scene.fps / 30);
						scene.cloudLayerA.fallSpeed = 0.1f / (scene.fps / 30);
						scene.cloudLayerD.fallSpeed = 0.07f / (scene.fps / 30);
					}
					if (airplaneSpeed.equals("fast")) {


						scene.cloudLayerB.fallSpeed = 0.1f / (scene.fps / 30);
						scene.cloudLayerC.fallSpeed = 0.1f / (scene.fps / 30);
						scene.cloudLayerA.fallSpeed = 0.135f / (scene.fps / 30);
						scene.cloudLayerD.fallSpeed = 0.1f / (scene.fps / 30);
					}

				}
				
				scene.cloudResolution = cloudResolution;
				// Meshes are swapped only when the resolution changed, which avoids reloading the
				// raw packs on every key change.
				if (!scene.lastCloudResolution.equals(scene.cloudResolution)) {

					if (scene.cloudResolution.equals("low")) {

						scene.cloudLayerB.release();
						scene.cloudLayerA.release();
						scene.cloudLayerC.release();
						scene.cloudLayerC.setContext(scene.context, R.raw.cloudpack);
						scene.cloudLayerB.setContext(scene.context, R.raw.darckcloudlpack);
						scene.cloudLayerA.setContext(scene.context, R.raw.lightcloudlpack);

					}
					if (scene.cloudResolution.equals("normal")) {

						scene.cloudLayerB.release();
						scene.cloudLayerA.release();
						scene.cloudLayerC.release();
						scene.cloudLayerC.setContext(scene.context, R.raw.cloudpack);
						scene.cloudLayerB.setContext(scene.context, R.raw.darckcloudnpack);
						scene.cloudLayerA.setContext(scene.context, R.raw.lightcloudnpack);

					}
					if (scene.cloudResolution.equals("high")) {

						scene.cloudLayerB.release();
						scene.cloudLayerA.release();
						scene.cloudLayerC.release();
						scene.cloudLayerC.setContext(scene.context, R.raw.cloudpack);
						scene.cloudLayerB.setContext(scene.context, R.raw.darckcloudhpack);
						scene.cloudLayerA.setContext(scene.context, R.raw.lightcloudhpack);
					}

					scene.lastCloudResolution = scene.cloudResolution;
				}
				scene.setAircraftName(airplaneModelName);
				scene.setCameraSlope(cameraSlope);
			
				scene.airplaneEnabled = enable;
				// Runs the location logic only when the preference disagrees with the current
				// mode, for example just after the user switches it on.
				if (isRealTimeLocation() != getRealTimeLocation) {
					try {
						applyRealTimeLocation(getRealTimeLocation);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// If the timer already exists, nothing new is scheduled; the interval is refreshed
				// from "updateTime".
				if (getRealTimeLocation) {
					// update in real time
					setUpdateInterval( (Integer.parseInt(time_upd)));

					if (timer == null) {
						timer = new Timer();
						if (timerTask == null) {
							timerTask = new WeatherUpdateTask(getBaseContext());
						}
						timer.scheduleAtFixedRate(timerTask, 0, 60 * 60 * 1000);
					}
				
					setRealTimeLocation(getRealTimeLocation); 
					
				} else {
					// synchronize with system time
					setRealTimeLocation(getRealTimeLocation);
					// With real-time mode off, the user's time-of-day choice is applied before the
					// sky is redrawn below.
					timeOfDay = Integer.parseInt(timeofday);
					try {
						applyRealTimeLocation(getRealTimeLocation);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}

		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// Events that arrive while the screen is off are ignored, so the camera does not
			// drift.
			if (powerManager.isScreenOn()) {
				// The gyroscope axes are swapped or negated so that the tilt follows screen
				// coordinates. At ROTATION_90, for example, tiltX = values[0] and tiltY =
				// -values[1].
				switch (display.getRotation()) {
				case Surface.ROTATION_0:
					tiltX = event.values[1];
					tiltY = event.values[0];
					break;
				case Surface.ROTATION_90:
					tiltX = event.values[0];
					tiltY = -event.values[1];
					break;
				case Surface.ROTATION_180:
					tiltX = -event.values[1];
					tiltY = -event.values[0];
					break;
				case Surface.ROTATION_270:
					tiltX = -event.values[0];
					tiltY = event.values[1];
					break;
				}
				if (this.scene != null) {
					float x = tiltX; // tilt on turn
					float y = tiltY;
					Vec4 cam = scene.camera.eyePosition;
					// Each event moves the eye by 0.005 times the rate, so at about 100 events per
					// second the rate builds up into a position. A y of 2 lowers cam.y by 0.01.
					cam.y -= y * 0.005f;
					if (scene.mirrored)
						cam.x += x * 0.005f; // cam seted 180deg!
					else
						cam.x -= x * 0.005f;
					// Both axes are clamped to [-0.4, 0.4]. With cam.x at 0.398, a non-mirrored
					// view and x = -1, the sum 0.403 becomes 0.4.
					if (cam.y >= 0.4f)
						cam.y = 0.4f;
					if (cam.y <= -0.4f)
						cam.y = -0.4f;
					if (cam.x >= 0.4f)
						cam.x = 0.4f;
					if (cam.x <= -0.4f)
						cam.x = -0.4f;
				}
				return;
			}

		}

		/**
		 * Accuracy changes are ignored; the raw values are used as they arrive.
		 */
		@Override
		public void onAccuracyChanged(Sensor arg0, int arg1) {
		
		}

	/**
	 * Run by the engine's Timer on its own thread; each run hands this task to PostingRunnable on
	 * a newly started thread. The constructor's context argument is unused, and engine gives the
	 * runnable access to the outer engine.
	 */
	public class WeatherUpdateTask extends TimerTask {
			public Handler handler = new Handler();
			public final PelbeTiaEngine engine = PelbeTiaEngine.this;

			
			public WeatherUpdateTask(Context context) {
			}

			@Override
			public void run() {
				Thread backgroundThread = new Thread(new PostingRunnable(this));
				backgroundThread.start();
				
			}
		}

		/**
		 * Takes the query string built in applyRealTimeLocation and yields a parsed Forecast, or
		 * null.
		 */
		class WeatherFetchTask extends AsyncTask<String, Void, Forecast> {
			public String responseJson;

			/**
			 * Makes up to three attempts with second arguments 0, 1 and 2. Each later attempt runs
			 * only if parsing the previous response threw JSONException, and null is returned if
			 * all three fail. The country value is only printed.
			 */
			@Override
			public Forecast doInBackground(String... string) {
				Forecast forecast = null;

				try {

					final String country = getResources().getConfiguration().locale.getCountry();
					System.out.println("get data country =" + country);
					responseJson = WeatherApi.fetchWeather(string[0], 0);
					forecast = WeatherParser.parse(responseJson);
				} catch (JSONException e) {
					e.printStackTrace();
					try {

						final String country = getResources().getConfiguration().locale.getCountry();
						System.out.println("get data country =" + country);
						responseJson = WeatherApi.fetchWeather(string[0], 1);
						forecast = WeatherParser.parse(responseJson);
					} catch (JSONException e1) {
						e1.printStackTrace();

						try {

							final String country = getResources().getConfiguration().locale.getCountry();
							System.out.println("get data country =" + country);
							responseJson = WeatherApi.fetchWeather(string[0], 2);
							forecast = WeatherParser.parse(responseJson);
						} catch (JSONException e2) {
							e2.printStackTrace();
							forecast = null;
						}
					}
				}
				return forecast;

			}

			@Override
			public void onPostExecute(Forecast forecast){
				super.onPostExecute(forecast);
				if (forecast != null) {
					lastUpdateTime = currentMinutes;
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString(
							"locationName",
							locationName == null ? forecast.current.country + ", "
									+ forecast.current.name : locationName);
					// Rounded, with a "+" sign only for values above zero: 12.6 gives "+13º", -3.4
					// gives "-3º" and 0.2 gives "0º".
					int temperature = Math.round(forecast.temperature.temp);
					final String sign;
					if (temperature > 0) {
						sign = "+";
					} else {
						sign = "";
					}
					editor.putString("temp", (sign + temperature + "\u00ba"));
					Log.d("edit prefs", "true");
					// pressure and humidity
					final int hum = Math.round(forecast.humidity.percent);
					editor.putInt("humidity", hum);
					final int pres = (int) forecast.condition.pressure;
					editor.putInt("pressure", pres);
					final int ws = (int) forecast.wind.speed;
					editor.putInt("windspeed", ws);
					final int dg = (int) forecast.wind.direction;
					editor.putInt("winddeg", dg);
					editor.putLong("CityID", forecast.current.id);
					editor.putString("CityName", forecast.current.name + "," + forecast.current.country);
					// isCityName is written only when the forecast carries a non-zero city id.
					if(forecast.current.id!=0){
						editor.putBoolean("isCityName",false);
							
						}
					// The forecast's sunrise and sunset are in seconds; multiplying by 1000 gives
					// the milliseconds used everywhere else, for example 1000 s becomes 1,000,000
					// ms.
					editor.putLong("sunrise", forecast.current.sunrise * 1000L);
					editor.putLong("sunset", forecast.current.sunset * 1000L);
					editor.putInt("cloudperc", (int) forecast.condition.clouds);
					editor.putString("currentConditiondesc",
							forecast.condition.description);
					editor.putLong("updatetime", lastUpdateTime);
					editor.putString("icon", forecast.condition.icon);
					// Overwrites the truncated values stored above with rounded ones, so a wind
					// speed of 4.7 ends up stored as 5.
					editor.putInt("windspeed",
							Math.round(forecast.wind.speed));
					editor.putInt("winddeg",
							Math.round(forecast.wind.direction));
					// apply forecast conditions to the scene
					if (scene != null) {
						scene.cloudPercent = (int) forecast.condition.clouds;
						scene.sunriseTime = forecast.current.sunrise * 1000L;
						scene.sunsetTime = forecast.current.sunset * 1000L;
						// RAIN
						int wcode = forecast.condition.id;
						boolean isRain = false;
						// The ranges overlap, so a code can set more than one flag. Code 201 sets
						// rain and storm, 210 sets storm only, 501 sets rain, 601 sets snow, and
						// 615 sets both rain and snow.
						if ((wcode >= 200 && wcode <= 202)
								|| (wcode >= 230 && wcode <= 232)
								|| (wcode >= 300 && wcode <= 531)) {
							isRain = true;
							
						}
						if (wcode == 615) {
							isRain = true;
						}
						scene.rainOn = isRain;
						
						setRain(isRain);
						editor.putBoolean("weather_rain", isRain);
						// SNOW
						boolean isSnow = false;
						if (wcode >= 600) {
							if (wcode <= 622) {
								isSnow = true;
							}
							
						}
						scene.snowOn = isSnow;
						setSnow(isSnow);
						editor.putBoolean("weather_snow", isSnow);
						// STORM
						boolean isStorm = false;
						if (wcode >= 200 && wcode <= 232) {
							isStorm = true;
						}
						
						scene.thunderOn = isStorm;
						setThunder(isStorm);
					}
					// update settings screen values according forecast conditions
					editor.putBoolean("Rain", isRain());
					editor.putBoolean("Snow", isSnow());
					editor.putBoolean("Thunder", isThunder());
					// save current update time
					editor.putLong("update_time", Calendar.getInstance()
							.getTimeInMillis());
					// apply() updates the in-memory values and notifies the listener at once; the
					// disk write happens in the background.
					editor.apply();
					Log.d("commit prefs", "true");
				}
			}
		}
	
		
		/**
		 * The offset from getOffset and the sum of ZONE_OFFSET and DST_OFFSET are both the zone
		 * offset for the same instant. With 3,600,000 ms on each side they cancel, and the result
		 * is the current time.
		 */
		public final long defaultSunTime() {
			Calendar c = Calendar.getInstance();
			TimeZone tz = c.getTimeZone();
			int offset = tz.getOffset(c.getTimeInMillis());
			long zoneOffsetMillis = c.get(Calendar.DST_OFFSET) + c.get(Calendar.ZONE_OFFSET);
			return c.getTimeInMillis() + zoneOffsetMillis - offset;
		}

		
		/**
		 * scheduleFrame, onDestroy and onSurfaceDestroyed remove this same instance, so it must
		 * not be replaced.
		 */
		public final Runnable       frameTick = new EngineUpdater(this);
		

		/**
		 * Public hook that just reschedules the next tick.
		 */
		public void engineUpdate() {
			scheduleFrame();
		}

		public void scheduleFrame() {
	    	// Removing the pending tick first keeps at most one queued. The delay is integer
	    	// milliseconds: 25 fps gives 40 ms and 60 fps gives 16 ms.
	    	handler.removeCallbacks(frameTick);
	    	
	        if (!paused) {
	        	handler.postDelayed(frameTick, 1000 / getFps());
	            requestFrame(); 
	        }
	    }

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
	    	// Drops the pending tick before the base engine tears down the surface, so no frame
	    	// request is queued against it.
	    	handler.removeCallbacks(frameTick);
	        super.onSurfaceDestroyed(holder);
	    }

		
	}
	
	public void setFps(int fps) {
		this.fps = fps;
	}
	
	public int getFps(){
		return fps;
	}
	public void setUpdateInterval(int updateInterval) {
		// Minutes between weather refreshes, parsed from "updateTime"; applyRealTimeLocation sets
		// 0 when real-time mode is off.
		this.updateInterval = updateInterval;
	}
	
	public int getUpdateInterval(){
		return updateInterval;
	}
	
	/**
	 * @return the sunrise time in milliseconds
	 */
	long getSunrise() {
		return sunrise;
	}

	/**
	 * @param sunrise the sunrise time in milliseconds
	 */
	public void setSunrise(long sunrise) {
		this.sunrise = sunrise;
	}

	/**
	 * @return the sunset time in milliseconds
	 */
	long getSunset() {
		return sunset;
	}

	/**
	 * @param sunset the sunset time in milliseconds
	 */
	public void setSunset(long sunset) {
		this.sunset = sunset;
	}

	boolean isUseGyro() {
		return useGyro;
	}

	public void setUseGyro(boolean useGyro) {
		this.useGyro = useGyro;
	}

	/**
	 * Set to false by applyRealTimeLocation when permission is missing, and set from the
	 * preference by the engine's update paths.
	 */
	public boolean isRealTimeLocation() {
		return realTimeLocation;
	}

	public void setRealTimeLocation(boolean realTimeLocation) {
		this.realTimeLocation = realTimeLocation;
	}

	boolean isRain() {
		return rain;
	}

	public void setRain(boolean rain) {
		this.rain = rain;
	}

	boolean isSnow() {
		return snow;
	}

	public void setSnow(boolean snow) {
		this.snow = snow;
	}

	boolean isThunder() {
		return thunder;
	}

	public void setThunder(boolean thunder) {
		this.thunder = thunder;
	}

	int getCloudPercent() {
		return cloudPercent;
	}

	public void setCloudPercent(int cloudPercent) {
		this.cloudPercent = cloudPercent;
	}
	
	/**
	 * Returns the handler that every engine's frameTick is posted to.
	 */
	public Handler getHandler() {
		return this.handler;
	}
}
