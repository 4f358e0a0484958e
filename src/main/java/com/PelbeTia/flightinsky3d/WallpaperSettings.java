/*
 * Builds the wallpaper's settings screen in code, stores its values in the "airplanesettings"
 * preference file, and shows an AdMob banner, with an Audience Network banner that loadFacebookAd
 * can create. onCreate creates each preference, seeds checked and enabled states from the stored
 * values, and gives most rows a click listener object that receives this activity. It then adds
 * the rows to the screen in display order. Public fields and static accessors expose the
 * preferences to any code holding this activity. Location permission is asked for through
 * requestLocationPermissions, and onRequestPermissionsResult rewrites the stored real-time flag
 * from the answer.
 */
package com.PelbeTia.flightinsky3d;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.Display;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.render.DelegatingPreferenceActivity;
import app.render.BackgroundPreferenceListener;
import app.render.RtwIntervalListener;
import app.render.FpsListener;
import app.render.ActionListener;
import app.render.SettingsClickHandler;
import app.render.RatePreferenceListener;
import app.render.FacebookPreferenceListener;
import app.render.CheckboxDependencyListener;
import app.render.ModeDependencyListener;
import app.render.SwitchDependencyListener;
import app.render.AirplaneAnalyticsListener;
import app.render.AdMobListener;
import app.render.FacebookBannerListener;
import app.render.PlaneTypeListener;
import app.render.SpeedPreferenceListener;
import app.render.CloudinessPreferenceListener;
import app.render.CloudResolutionPreferenceListener;
import app.render.CameraAnglePreferenceListener;
import app.render.FlightDirectionPreferenceListener;
import app.render.ConnectionPreferenceListener;
import app.render.LocationPreferenceListener;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.internal.settings.AdInternalSettings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

// Settings Activity
public class WallpaperSettings extends DelegatingPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * Fine location comes first, so its result is index 0 of grantResults, the entry
     * onRequestPermissionsResult checks.
     */
    public static final String[] LOCATION_PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Assigned in onCreate; each preference field stays null until then, so code reading these
     * fields or their accessors before onCreate gets null.
     */
    public CheckBoxPreference gyro;
    public CheckBoxPreference thunder;
    public CheckBoxPreference rain;
    public CheckBoxPreference snow;
    public CheckBoxPreference realTimeLocation;
    public CheckBoxPreference airplaneEnabled;
    public CheckBoxPreference doubleTap;
    public ListPreference airplaneType;
    public ListPreference airplaneSpeed;
    public ListPreference cloudiness;
    public ListPreference cloudResolution;
    public ListPreference camSlope;
    public ListPreference cameraDirection;
    public ListPreference timeOfDay;
    public ListPreference realTimeUpdate;
    public Preference locationNamePreference;
    public Preference disabledPreferenceB;
    public Preference disabledPreferenceA;
    public Preference facebookPreference;
    public Preference shareWithFriendsPreference;
    public Preference pelbeTiaPreference;
    public Preference ratePreference;
    public PreferenceCategory controlsCategory;
    public PreferenceCategory descriptionCategory;
    public PreferenceCategory cameraCategory;
    public PreferenceCategory addonsCategory;
    public ListPreference fps;
    /**
     * Built in onCreate; null-checked by the lifecycle methods below in case they run without it.
     */
    public AdView adView;
    /**
     * Only set by loadFacebookAd, so it stays null unless that method is called; onDestroy checks
     * for that.
     */
    public com.facebook.ads.AdView facebookAdView;
    /**
     * Set in onCreate; logCustomEvent needs it.
     */
    public FirebaseAnalytics analytics;
    /**
     * The root screen; every row and category is added straight to it.
     */
    public PreferenceScreen preferenceScreen;


    /**
     * These static helpers read the field of the given instance at call time, so they return
     * whatever onCreate stored, or null before it. reloadFacebookAd builds a fresh Facebook
     * banner, and logEventFromSettings forwards to logCustomEvent.
     */
    public static void reloadFacebookAd(WallpaperSettings settings) { settings.loadFacebookAd(); } public static ListPreference getCloudinessPreference(WallpaperSettings settings) { return settings.cloudiness; } public static ListPreference getCloudResolutionPreference(WallpaperSettings settings) { return  settings.cloudResolution; }
    public static ListPreference getAirplaneTypePreference(WallpaperSettings settings) { return settings.airplaneType; }
    public static ListPreference getCameraDirectionPreference(WallpaperSettings settings) { return  settings.cameraDirection; }
    public static void logEventFromSettings(WallpaperSettings settings, String key, String value) { settings.logCustomEvent(key, value); }
    public static com.facebook.ads.AdView getFacebookAdView(WallpaperSettings settings) { return  settings.facebookAdView; }
    public static ListPreference getAirplaneSpeedPreference(WallpaperSettings settings) { return settings.airplaneSpeed; }
    public static CheckBoxPreference getRealTimeLocationPreference(WallpaperSettings settings) { return  settings.realTimeLocation; }
    public static ListPreference getCamSlopePreference(WallpaperSettings settings) { return settings.camSlope; }
    public static CheckBoxPreference getGyroPreference(WallpaperSettings settings) { return  settings.gyro; }
    public static ListPreference getFpsPreference(WallpaperSettings settings) { return settings.fps; }


    /**
     * Static so it can be called with only an activity reference; the dialog's answer goes to that
     * activity's onRequestPermissionsResult, not to this method.
     */
    public static void requestLocationPermissions(WallpaperSettings settings) {
        int fineLocation = ContextCompat.checkSelfPermission(settings.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocation = ContextCompat.checkSelfPermission(settings.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        // checkSelfPermission returns PERMISSION_GRANTED only for a granted permission, so the
        // dialog is requested when either fine or coarse location is still missing. Request code 1
        // must match the check in onRequestPermissionsResult.
        if (fineLocation != PackageManager.PERMISSION_GRANTED || coarseLocation != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(settings, LOCATION_PERMISSIONS, 1);
        }
    }

    /**
     * Each call builds a new 50dp-high banner and stores it in facebookAdView, replacing the
     * reference held before. This method does not add the view to the layout; the frame is handed
     * to FacebookBannerListener with the view, and loading starts only after that listener is
     * attached.
     */
    public final void loadFacebookAd() {
        this.facebookAdView = new com.facebook.ads.AdView(this, "YOUR_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        FrameLayout frameLayout = findViewById(R.id.adFrameView);
        AdInternalSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        this.facebookAdView.setAdListener(new FacebookBannerListener(this, frameLayout));
        this.facebookAdView.loadAd();
    }

    /**
     * Runs once per activity creation. Shared preferences are read before any row is built, so
     * stored values can seed each row's state.
     */
    public void onCreate(Bundle bundle) {
        try {
            // Loads the AsyncTask class up front; any failure is ignored and creation goes on.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable unused) {
        }
        // The layout must be set before the toolbar, title view and ad frame are looked up, since
        // findViewById returns views from it.
        super.onCreate(bundle);
        setContentView(R.layout.settings_activity_layout);
        setToolbar((Toolbar) findViewById(R.id.toolbar_layout));
        // setToolbar above installs the toolbar as the support action bar; these calls need it, or
        // getSupportActionBar would return null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.actionbar_textview)).setText(R.string.settings);
        this.analytics = FirebaseAnalytics.getInstance(this);
        AudienceNetworkAds.initialize(this);
        // This handle reads the same file the preference manager is pointed at next, so the seeded
        // states match what the rows persist.
        SharedPreferences sharedPreferences = getSharedPreferences("airplanesettings", MODE_PRIVATE);
        // The file name must be set before getSharedPreferences and createPreferenceScreen, or
        // rows would persist to the default file.
        getPreferenceManager().setSharedPreferencesName("airplanesettings");
        // Registered here and unregistered in onDestroy; the callback itself is empty.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        this.preferenceScreen = getPreferenceManager().createPreferenceScreen(this);
        setPreferenceScreen(this.preferenceScreen);
        this.controlsCategory = new PreferenceCategory(this);
        this.controlsCategory.setTitle(R.string.contlors);
        this.descriptionCategory = new PreferenceCategory(this);
        this.descriptionCategory.setKey(getResources().getString(R.string.description));
        this.descriptionCategory.setTitle(R.string.description);
        this.descriptionCategory.setSummary("Description of category 1");
        this.airplaneEnabled = new CheckBoxPreference(this);
        this.airplaneEnabled.setKey("isEnableAirplane");
        this.airplaneEnabled.setDefaultValue(true);
        // The fallback true matches setDefaultValue above, so a fresh install shows the airplane
        // enabled.
        this.airplaneEnabled.setChecked(sharedPreferences.getBoolean("isEnableAirplane", true));
        this.airplaneEnabled.setTitle(R.string.airplane);
        this.airplaneEnabled.setOnPreferenceClickListener(new AirplaneAnalyticsListener(this));
        PreferenceCategory cloudsCategory = new PreferenceCategory(this);
        cloudsCategory.setKey(getResources().getString(R.string.clouds));
        cloudsCategory.setTitle(R.string.clouds);
        this.cameraCategory = new PreferenceCategory(this);
        this.cameraCategory.setKey(getResources().getString(R.string.camera));
        this.cameraCategory.setTitle(R.string.camera);
        this.airplaneType = new ListPreference(this);
        // Airplane type and speed start enabled only when the airplane checkbox is checked; the
        // click listener set on that checkbox later handles changes after creation.
        this.airplaneType.setEnabled(this.airplaneEnabled.isChecked());
        this.airplaneType.setKey("airplane_use");
        this.airplaneType.setTitle(R.string.planetype);
        this.airplaneType.setSummary(R.string.planetype_description);
        this.airplaneType.setEntries(R.array.AirplaneTitle);
        this.airplaneType.setEntryValues(R.array.Airplanes);
        this.airplaneType.setDialogTitle(R.string.planetype);
        this.airplaneType.setOnPreferenceClickListener(new PlaneTypeListener(this));
        this.airplaneSpeed = new ListPreference(this);
        this.airplaneSpeed.setEnabled(this.airplaneEnabled.isChecked());
        this.airplaneSpeed.setKey("airplane_speed");
        this.airplaneSpeed.setTitle(R.string.airspeed);
        this.airplaneSpeed.setSummary(R.string.airspeed_description);
        this.airplaneSpeed.setEntries(R.array.SpeedTitle);
        this.airplaneSpeed.setEntryValues(R.array.Speed);
        this.airplaneSpeed.setDialogTitle(R.string.airspeed);
        this.airplaneSpeed.setOnPreferenceClickListener(new SpeedPreferenceListener(this));
        Preference colorSettings = new Preference(this);
        colorSettings.setKey(getResources().getString(R.string.colorset));
        colorSettings.setTitle(getResources().getString(R.string.colorset));
        colorSettings.setOnPreferenceClickListener(this);
        this.cloudiness = new ListPreference(this);
        this.cloudiness.setKey("cloudness");
        this.cloudiness.setTitle(R.string.cloudiness_settings);
        this.cloudiness.setSummary(R.string.cloudiness_description);
        this.cloudiness.setEntries(R.array.cloudinessTitle);
        this.cloudiness.setEntryValues(R.array.cloudiness);
        this.cloudiness.setDialogTitle(R.string.cloudiness_settings);
        this.cloudiness.setOnPreferenceClickListener(new CloudinessPreferenceListener(this));
        this.cloudResolution = new ListPreference(this);
        this.cloudResolution.setKey("cloud_resolution");
        this.cloudResolution.setTitle(R.string.cloud_resolution_settings);
        this.cloudResolution.setSummary(R.string.cloud_resolution_description);
        this.cloudResolution.setEntries(R.array.cloudresolutionTitle);
        this.cloudResolution.setEntryValues(R.array.cloudresolution);
        this.cloudResolution.setDialogTitle(R.string.cloud_resolution_settings);
        this.cloudResolution.setOnPreferenceClickListener(new CloudResolutionPreferenceListener(this));
        this.camSlope = new ListPreference(this);
        this.camSlope.setKey("camslope");
        this.camSlope.setTitle(R.string.cam_slope);
        this.camSlope.setSummary(R.string.cam_description);
        this.camSlope.setEntries(R.array.camslopeTitle);
        this.camSlope.setEntryValues(R.array.camslope);
        this.camSlope.setDialogTitle(R.string.cam_slope);
        this.camSlope.setOnPreferenceClickListener(new CameraAnglePreferenceListener(this));
        this.cameraDirection = new ListPreference(this);
        this.cameraDirection.setKey("camDirect");
        this.cameraDirection.setTitle(R.string.cameraDirection);
        this.cameraDirection.setSummary(R.string.cameraDirectionDescription);
        this.cameraDirection.setEntries(R.array.cameraDirectionTitle);
        this.cameraDirection.setEntryValues(R.array.cameraDirectionList);
        // Must equal one of the values in the cameraDirectionList array, or the list shows no
        // selection.
        this.cameraDirection.setDefaultValue("Backvard");
        this.cameraDirection.setDialogTitle(R.string.cameraDirection);
        this.cameraDirection.setOnPreferenceClickListener(new FlightDirectionPreferenceListener(this));
        this.gyro = new CheckBoxPreference(this);
        this.gyro.setKey("Use_Gyro");
        this.gyro.setTitle(R.string.Gyro);
        this.gyro.setSummary(R.string.Gyro_description);
        this.gyro.setDefaultValue(true);
        // The checked state comes from "Use_Gyro" with false as fallback.
        this.gyro.setChecked(sharedPreferences.getBoolean("Use_Gyro", false));
        CheckBoxPreference invertSensor = new CheckBoxPreference(this);
        invertSensor.setKey("Invert_sensor");
        invertSensor.setTitle(R.string.Invert_sensor);
        invertSensor.setSummary(R.string.Invert_desctiption);
        invertSensor.setDefaultValue(false);
        // invertSensor is never added to the screen here; it is only passed to the gyro's click
        // listener.
        this.gyro.setOnPreferenceClickListener(new ConnectionPreferenceListener(this, invertSensor));
        this.locationNamePreference = new Preference(this);
        this.locationNamePreference.setKey("locationName");
        // The title joins two stored strings. With neither stored it reads " " + " | " + "...",
        // giving "  | ...". The row is shown only when real-time location is on, which is checked
        // near the end of onCreate.
        this.locationNamePreference.setTitle(sharedPreferences.getString("temp", " ") + " | " + sharedPreferences.getString("locationName", "..."));
        this.realTimeLocation = new CheckBoxPreference(this);
        this.realTimeLocation.setKey("RealTimeLocation");
        this.realTimeLocation.setTitle(R.string.RealTimeLocation);
        this.realTimeLocation.setSummary(R.string.RealTime_description);
        this.realTimeLocation.setDefaultValue(false);
        this.realTimeLocation.setChecked(sharedPreferences.getBoolean("RealTimeLocation", false));
        this.realTimeLocation.setOnPreferenceClickListener(new LocationPreferenceListener(this));
        this.thunder = new CheckBoxPreference(this);
        this.thunder.setKey("Thunder");
        this.thunder.setTitle(R.string.Thunder);
        // Manual weather rows are disabled while real-time location is on. Snow is also disabled
        // when thunder is checked, so with real-time off and thunder on, only thunder and rain
        // stay enabled.
        this.thunder.setEnabled(!this.realTimeLocation.isChecked());
        this.thunder.setDefaultValue(false);
        this.thunder.setChecked(sharedPreferences.getBoolean("Thunder", false));
        this.rain = new CheckBoxPreference(this);
        this.rain.setKey("Rain");
        this.rain.setTitle(R.string.Rain);
        this.rain.setEnabled(!this.realTimeLocation.isChecked());
        this.rain.setDefaultValue(false);
        this.snow = new CheckBoxPreference(this);
        this.snow.setKey("Snow");
        this.snow.setTitle(R.string.Snow);
        this.snow.setEnabled(!this.realTimeLocation.isChecked() && !this.thunder.isChecked());
        this.snow.setDefaultValue(false);
        this.timeOfDay = new ListPreference(this);
        this.timeOfDay.setKey("timeofday");
        this.timeOfDay.setTitle(R.string.Background);
        this.timeOfDay.setSummary(R.string.Background_description);
        this.timeOfDay.setEnabled(!this.realTimeLocation.isChecked());
        this.timeOfDay.setEntries(R.array.SetBackgroundTitle);
        this.timeOfDay.setEntryValues(R.array.SetBackground);
        this.timeOfDay.setDialogTitle(R.string.Background);
        this.timeOfDay.setOnPreferenceClickListener(new BackgroundPreferenceListener(this));
        this.realTimeUpdate = new ListPreference(this);
        this.realTimeUpdate.setKey("updateTime");
        this.realTimeUpdate.setTitle(R.string.realtimeupdate);
        // The inverse of the weather rows: the update interval can be chosen only while real-time
        // location is on.
        this.realTimeUpdate.setEnabled(this.realTimeLocation.isChecked());
        this.realTimeUpdate.setEntries(R.array.updateTitle);
        this.realTimeUpdate.setSummary(R.string.update_description);
        this.realTimeUpdate.setEntryValues(R.array.updateperiod);
        this.realTimeUpdate.setDialogTitle(R.string.realtimeupdate);
        this.realTimeUpdate.setOnPreferenceClickListener(new RtwIntervalListener(this));
        this.fps = new ListPreference(this);
        this.fps.setKey("fps_key");
        this.fps.setTitle(R.string.FPS);
        this.fps.setSummary(R.string.FPS_Description);
        this.fps.setEnabled(true);
        this.fps.setEntries(R.array.FPS_List_Title);
        this.fps.setEntryValues(R.array.FPS_List);
        // "25" is used until the user picks a value, and it must match an entry in the FPS_List
        // array.
        this.fps.setDefaultValue("25");
        this.fps.setDialogTitle(R.string.FPS);
        this.fps.setOnPreferenceClickListener(new FpsListener(this));
        // The four rows below have no key, so they store nothing; each exists only to run its
        // click listener.
        this.shareWithFriendsPreference = new Preference(this);
        this.shareWithFriendsPreference.setEnabled(true);
        this.shareWithFriendsPreference.setTitle(R.string.telltofriends);
        this.shareWithFriendsPreference.setOnPreferenceClickListener(new ActionListener(this));
        this.pelbeTiaPreference = new Preference(this);
        this.pelbeTiaPreference.setEnabled(true);
        this.pelbeTiaPreference.setTitle(R.string.pelbetia);
        this.pelbeTiaPreference.setOnPreferenceClickListener(new SettingsClickHandler(this));
        this.ratePreference = new Preference(this);
        this.ratePreference.setEnabled(true);
        this.ratePreference.setTitle(R.string.rate);
        this.ratePreference.setOnPreferenceClickListener(new RatePreferenceListener(this));
        this.facebookPreference = new Preference(this);
        this.facebookPreference.setEnabled(true);
        this.facebookPreference.setTitle(R.string.facebook);
        this.facebookPreference.setOnPreferenceClickListener(new FacebookPreferenceListener(this));
        this.doubleTap = new CheckBoxPreference(this);
        this.doubleTap.setKey("doubleTap");
        this.doubleTap.setTitle(R.string.doubleTap);
        this.doubleTap.setSummary(R.string.doubleTap_description);
        this.doubleTap.setDefaultValue(true);
        this.doubleTap.setChecked(sharedPreferences.getBoolean("doubleTap", true));
        this.addonsCategory = new PreferenceCategory(this);
        this.addonsCategory.setTitle(R.string.addons);
        // Both disabled rows are removed again at the end of onCreate, so neither shows on screen.
        this.disabledPreferenceB = new Preference(this);
        this.disabledPreferenceB.setEnabled(false);
        this.disabledPreferenceA = new Preference(this);
        this.disabledPreferenceA.setEnabled(false);
        // A Preference holds only one click listener, so these three calls replace the listeners
        // set earlier. The airplane and real-time location ones hand each click on to
        // AirplaneAnalyticsListener and LocationPreferenceListener, so those still log.
        this.airplaneEnabled.setOnPreferenceClickListener(new CheckboxDependencyListener(this));
        this.realTimeLocation.setOnPreferenceClickListener(new ModeDependencyListener(this));
        this.thunder.setOnPreferenceClickListener(new SwitchDependencyListener(this));
        // The AdMob banner is built at runtime so its size can match the current screen width.
        FrameLayout frameLayout = findViewById(R.id.adFrameView);
        this.adView = new AdView(this);
        AdView adMobView = this.adView;
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int screenWidthPx = point.x;
        // Pixels divided by density give the width in dp. For example, 1080 px at density 2.75
        // gives 392 dp and a 50 dp banner. 1600 px at density 2.0 gives 800 dp and a 90 dp banner,
        // and 1000 px at density 2.0 gives 500 dp and 60.
        int adWidth = (int) (screenWidthPx / getResources().getDisplayMetrics().density);
        // Banner height depends on the available width in dp
        int adHeight = adWidth >= 728 ? 90 : adWidth >= 468 ? 60 : 50;
        adMobView.setAdSize(new com.google.android.gms.ads.AdSize(adWidth, adHeight));
        this.adView.setAdUnitId(getResources().getString(R.string.admob_publisher_id_settings));
        // Clears any view already in the frame, so the banner is its only child.
        if (frameLayout.getParent() != null) {
            frameLayout.removeAllViews();
        }
        frameLayout.addView(this.adView);
        // The request is built with default targeting, and the listener is attached right after
        // loading starts.
        this.adView.loadAd(new AdRequest.Builder().build());
        this.adView.setAdListener(new AdMobListener(this));
        // The caller receives OK regardless of what is changed.
        setResult(RESULT_OK);
        // The location name row is added only when real-time location was on at creation, so it
        // stays out of the list until the next onCreate.
        if (this.realTimeLocation.isChecked()) {
            this.preferenceScreen.addPreference(this.locationNamePreference);
        }
        // Add order is display order. Categories get no children; they appear as header rows
        // because the preferences after them are added as siblings on the same screen.
        this.preferenceScreen.addPreference(this.timeOfDay);
        this.preferenceScreen.addPreference(this.realTimeLocation);
        this.preferenceScreen.addPreference(this.realTimeUpdate);
        this.preferenceScreen.addPreference(this.thunder);
        this.preferenceScreen.addPreference(this.rain);
        this.preferenceScreen.addPreference(this.snow);
        this.preferenceScreen.addPreference(this.cloudiness);
        this.preferenceScreen.addPreference(this.cloudResolution);
        this.preferenceScreen.addPreference(this.airplaneEnabled);
        this.preferenceScreen.addPreference(this.airplaneType);
        this.preferenceScreen.addPreference(this.airplaneSpeed);
        this.preferenceScreen.addPreference(this.cameraCategory);
        this.preferenceScreen.addPreference(this.cameraDirection);
        this.preferenceScreen.addPreference(this.camSlope);
        this.preferenceScreen.addPreference(this.controlsCategory);
        this.preferenceScreen.addPreference(this.gyro);
        this.preferenceScreen.addPreference(this.doubleTap);
        this.preferenceScreen.addPreference(this.fps);
        this.preferenceScreen.addPreference(this.addonsCategory);
        this.preferenceScreen.addPreference(this.shareWithFriendsPreference);
        this.preferenceScreen.addPreference(this.ratePreference);
        this.preferenceScreen.addPreference(this.facebookPreference);
        this.preferenceScreen.addPreference(this.pelbeTiaPreference);
        // Added and then removed at once, so the row does not show; removing disabledPreferenceA,
        // which was never added, changes nothing.
        this.preferenceScreen.addPreference(this.disabledPreferenceB);
        this.preferenceScreen.removePreference(this.disabledPreferenceA);
        this.preferenceScreen.removePreference(this.disabledPreferenceB);
    }

    /**
     * Returns true for every item, so all menu selections count as handled; only the home button
     * acts, closing the screen.
     */
    public boolean onMenuItemSelected(int featureId, MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Runs the cleanup before super.onDestroy: the preference callback is unregistered, and each
     * banner that was created is destroyed.
     */
    public void onDestroy() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        AdView adMobView = this.adView;
        if (adMobView != null) {
            adMobView.destroy();
        }
        com.facebook.ads.AdView fbAdView = this.facebookAdView;
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Pauses the banner before the activity pauses. onResume mirrors this by resuming it after
     * super.onResume.
     */
    public void onPause() {
        AdView adMobView = this.adView;
        if (adMobView != null) {
            adMobView.pause();
        }
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        AdView adMobView = this.adView;
        if (adMobView != null) {
            adMobView.resume();
        }
    }

    /**
     * Nothing happens on a stored change; the registration in onCreate leads only to this empty
     * call.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    /**
     * Sends one Firebase event named "custom_event" whose bundle holds a single key-value pair. It
     * uses the analytics field set in onCreate.
     */
    public final void logCustomEvent(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        this.analytics.logEvent("custom_event", bundle);
    }

    /**
     * Returning false lets the default click handling continue for preferences that use this
     * listener, such as colorSettings.
     */
    public boolean onPreferenceClick(Preference preference) {
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code is ignored after the superclass call.
        if(requestCode == 1) {
            // grantResults is empty when the permission dialog is dismissed or interrupted, so
            // that case falls into the denial branch. Only the first entry, fine location, decides
            // the outcome.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Uses the same file the preference screen persists to, so the stored flag and the
                // checkbox refer to one value.
                SharedPreferences prefs = getSharedPreferences("airplanesettings", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Writing false and applying it first makes the later true a real change even when
                // true was already stored, so registered change listeners are notified.
                editor.putBoolean("RealTimeLocation", false);
                editor.apply();
                editor.putBoolean("RealTimeLocation", true);
                editor.apply();
                // Prints to standard output only, as a trace that the grant branch ran.
                System.out.println("Apply realtime");
            } else {
                SharedPreferences prefs = getSharedPreferences("airplanesettings", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // On denial, or on an empty result, the stored flag is cleared so real-time
                // location never stays on without permission.
                editor.putBoolean("RealTimeLocation", false);
                editor.apply();
                // The checkbox and the rows that depend on it follow the stored value.
                realTimeLocation.setChecked(false);
                new ModeDependencyListener(this).onPreferenceClick(realTimeLocation);
            }
        }
    }
}
