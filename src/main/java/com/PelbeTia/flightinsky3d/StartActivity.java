/*
 * Runs the app's start screen. It shows a banner sized to the screen width, sets up an AdMob
 * interstitial, and toggles the set-wallpaper button depending on whether this package's live
 * wallpaper is active. It draws a weather card from values in the "airplanesettings" preferences
 * and fetches a JSON app list into a horizontal RecyclerView through Volley. Once a wallpaper pick
 * returns successfully, it shows the AdMob interstitial, or the Facebook one if only that is
 * loaded. Listener classes reach the activity's members through the static pass-through helpers
 * near the middle of the class.
 */
package com.PelbeTia.flightinsky3d;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.render.AppListErrorListener;
import app.render.AppListResponseHandler;
import app.render.AppListResponseListener;
import app.render.FacebookBannerAdListener;
import app.render.FacebookInterstitialListener;
import app.render.AdMobInterstitialListener;
import app.render.LiveWallpaperClickListener;
import app.render.LoadErrorListener;
import app.render.RealTimeLocationClickListener;
import app.render.SdAppsButtonClickListener;
import app.render.SdAppsLinkClickListener;
import app.render.SdAppsMenuClickListener;
import app.render.SmartBannerAdListener;
import app.render.WallpaperSettingsClickListener;
import app.sunrise.AdIdFetchTask;
import app.sunrise.AppUtils;
import app.sunrise.RequestConfig;
import app.sunrise.SunTimes;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.internal.settings.AdInternalSettings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Start screen: live wallpaper setup, weather card, ads and the promoted apps list.
 */
public class StartActivity extends AppCompatActivity {


    /**
     * Request codes that onActivityResult uses to tell the wallpaper-picker result (1) from the
     * gallery result (2); both currently lead to the same ad check.
     */
    public int wallpaperRequestCode = 1;
    public int galleryRequestCode = 2;
    public Button setupWallpaperButton;
    /**
     * Backing list for the start-screen app list; onCreate creates it or empties it before handing
     * it to the response listener that fills it.
     */
    public ArrayList<RequestConfig> appItems;
    public AdView adView;
    public FrameLayout weatherCardContainer;
    /**
     * Created lazily by loadAppsList and reused on later calls; the list request in onCreate uses
     * its own separate queue.
     */
    public RequestQueue appsListQueue;
    /**
     * Firebase Analytics for logging user actions.
     */
    public FirebaseAnalytics analytics;

    //Ad Settings

    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Assigned only by loadFacebookInterstitial, so it stays null until that method has run.
     */
    public InterstitialAd facebookInterstitial;
    /**
     * Assigned only by loadFacebookBanner; onDestroy checks it for null because the banner may
     * never have been loaded.
     */
    public com.facebook.ads.AdView facebookAdView;


    public StartActivity() {
    }

    /**
     * Creating And Starting Request For the apps wall and get listeners for response
     * @param appsList application array list
     * @param rv recycler view
     * @param pbLoader progressbar during processing
     * @param errorLayout not used
     */
    public final void loadAppsList(final ArrayList<RequestConfig> appsList, final RecyclerView rv, final ProgressBar pbLoader, final FrameLayout errorLayout) {
        // https on every platform level.
        String url = "https://";

        // The app id sent is the hash code of this package name, and the language is the device's
        // two-letter language code.
        url += "apps.example/sdapps/CatLi/author?appid=" + this.getPackageName().hashCode() + "&author=DemoStudio&hl=" + Locale.getDefault().getLanguage();
        // Encodes any spaces as %20 so the URL stays valid; this runs before the version and SDK
        // parameters are appended, so those are not encoded.
        url = url.replaceAll(" ", "%20");
        url = url + "&AppVerison=" + AppUtils.getVersion() + "&SDK=" + AppUtils.getSdkVersion();
        // Called before building the request, as the onCreate list request also does.
        AppUtils.init();

        // The success handler receives the target list, RecyclerView and progress bar so it can
        // fill the list and hide the loader; the error listener only gets the progress bar.
        Request request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new AppListResponseHandler(
                        this, appsList, rv, pbLoader
                ),
                new LoadErrorListener(
                        this,
                        pbLoader
                )
        );

        // The first call creates the Volley queue, and later reloads reuse it.
        if (appsListQueue == null) appsListQueue = Volley.newRequestQueue(StartActivity.this);
        // Sets a 50000 ms timeout, one retry and a backoff multiplier of 1, so a retry waits as
        // long as the first attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, (float) 1));
        appsListQueue.add(request);
    }

    /**
     * Loads the Facebook banner ad
     */
    public final void loadFacebookBanner() {
        // Builds a 50dp-high Facebook banner; the listener gets the same adFrameView container
        // that onCreate fills with the AdMob banner.
        facebookAdView = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        FrameLayout adContainer = findViewById(R.id.adFrameView);
        String deviceId = "YOUR_TEST_DEVICE_ID";
        // Registers the test device before loadAd so this request is treated as a test request.
        AdInternalSettings.addTestDevice(deviceId);
        FacebookBannerAdListener facebookAdListener = new FacebookBannerAdListener(this, adContainer);

        facebookAdView.setAdListener(facebookAdListener);
        facebookAdView.loadAd();

    }

    /**
     * Updates weather card
     */
    public final void updateWeatherCard() {

        // A stored position of exactly 0,0 is taken to mean no location yet, so SunTimes is asked
        // to refresh it before sunrise, sunset and daytime are computed below.
        if (SunTimes.latitude == 0 && SunTimes.longitude == 0) {
            SunTimes.updateLocation(this);
        }

        SharedPreferences weatherPrefs = getSharedPreferences("airplanesettings", MODE_PRIVATE);
        // The card is drawn only when real-time location is on in settings and
        // checkWallpaperInstalled confirms this app's wallpaper is active; that call also shows or
        // hides the setup button, so setupWallpaperButton must be assigned first.
        if (weatherPrefs.getBoolean("RealTimeLocation", false) && this.checkWallpaperInstalled()) {

            // An update_time of 0 means no weather data has been saved yet, so no card is drawn
            // and any earlier card stays as it was.
            if (weatherPrefs.getLong("update_time", 0) == 0) return;

            LayoutInflater inflater = LayoutInflater.from(this);
            weatherCardContainer = findViewById(R.id.frame_layout_cross);
            // Inflates without attaching (false) so the view can be added after the old card is
            // removed.
            View view = inflater.inflate(R.layout.weather_card, weatherCardContainer, false);

            //Weather card Views
            ImageView imageViewWeather = view.findViewById(R.id.image_view_weather);
            TextView textViewTemp = view.findViewById(R.id.text_view_temp);
            TextView textViewLocation = view.findViewById(R.id.text_view_location);
            TextView textViewWind = view.findViewById(R.id.text_view_wind);
            TextView textViewSunrise = view.findViewById(R.id.text_view_sunrise);
            TextView textViewSunset = view.findViewById(R.id.text_view_sunset);
            TextView textViewPresure = view.findViewById(R.id.text_view_presure);
            TextView textViewHumidity = view.findViewById(R.id.text_view_humidity);
            TextView textViewUpdate = view.findViewById(R.id.text_view_update);


            textViewTemp.setText(getSharedPreferences("airplanesettings", MODE_PRIVATE).getString("temp", " "));
            textViewLocation.setText(getSharedPreferences("airplanesettings", MODE_PRIVATE).getString("locationName", " "));


            SharedPreferences settings = getSharedPreferences("airplanesettings", MODE_PRIVATE);
            if (Locale.getDefault().getLanguage().equals("ru")) {
                // Divides hectopascals by 1.333 to get millimetres of mercury for Russian locales;
                // for example 1013 / 1.333 = 759.9, which rounds to 760.
                textViewPresure.setText(Math.round((double) settings.getInt("pressure", 750) / 1.333) + " мм. рт. ст.");
            } else {
                // Other locales show the stored value unchanged.
                textViewPresure.setText(Math.round((settings.getInt("pressure", 750))) + " gPa");
            }
            textViewHumidity.setText(Math.round(getSharedPreferences("airplanesettings", MODE_PRIVATE).getInt("humidity", 0)) + "%");


            SharedPreferences windPrefs = getSharedPreferences("airplanesettings", MODE_PRIVATE);
            int windSpeed = windPrefs.getInt("windspeed", 0);
            int windDegrees = windPrefs.getInt("winddeg", 0);
            // North is the starting value, so degrees that match none of the bands below, such as
            // 360 or more, are shown as north.
            String sWindDirection = this.getResources().getString(R.string.wind_north);

            //N:360 E:90 S:180 W:270
            if (windDegrees < 39) sWindDirection = this.getResources().getString(R.string.wind_north);
            // The bands are about 45 degrees wide; for example 100 falls in 85 to 130 and gives
            // east, and 300 falls in 265 to 310 and gives west.
            if (windDegrees >= 39 && windDegrees < 85) sWindDirection = this.getResources().getString(R.string.wind_north_east);
            if (windDegrees >= 85 && windDegrees < 130) sWindDirection = this.getResources().getString(R.string.wind_east);
            if (windDegrees >= 130 && windDegrees < 175) sWindDirection = this.getResources().getString(R.string.wind_south_east);
            if (windDegrees >= 175 && windDegrees < 220) sWindDirection = this.getResources().getString(R.string.wind_south);
            if (windDegrees >= 220 && windDegrees < 265) sWindDirection = this.getResources().getString(R.string.wind_south_west);
            if (windDegrees >= 265 && windDegrees < 310) sWindDirection = this.getResources().getString(R.string.wind_west);
            if (windDegrees >= 310 && windDegrees < 360) sWindDirection = this.getResources().getString(R.string.wind_north_west);
            if (windDegrees == 360) windDegrees = 0;
            String labelWind = windSpeed + " " + this.getResources().getString(R.string.wind_speed) + " ," + sWindDirection;
            System.out.println("Wind Degriss:" + windDegrees);
            textViewWind.setText(labelWind);


            // The sunrise and sunset times are computed by SunTimes from the stored location, not
            // read from the weather preferences.
            textViewSunrise.setText(SunTimes.formatTime(SunTimes.getSunriseMillis(this)));
            textViewSunset.setText(SunTimes.formatTime(SunTimes.getSunsetMillis(this)));
            long update_time = weatherPrefs.getLong("update_time", 0);

            //Update Time
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTimeInMillis(update_time - 0);
            // Formats the saved update time as day.short-month hours:minutes in the device's
            // default locale.
            textViewUpdate.setText("" + new SimpleDateFormat("dd.MMM HH:mm").format(calendar2.getTime()));
            // Tapping the update time hands the preferences to RealTimeLocationClickListener.
            textViewUpdate.setOnClickListener(new RealTimeLocationClickListener(StartActivity.this, weatherPrefs));

            // Clears the container before adding, so repeated calls from onResume replace the card
            // instead of stacking copies.
            if (weatherCardContainer.getParent() != null) {
                weatherCardContainer.removeAllViews();
            }

            weatherCardContainer.addView(view);

            if (imageViewWeather != null) {
                SharedPreferences iconPrefs = getSharedPreferences("airplanesettings", MODE_PRIVATE);
                int cloud_percent = iconPrefs.getInt("cloudperc", 0);
                // Defaults to "01d" when no icon code is stored, which yields the sun or moon
                // icon.
                String icon = iconPrefs.getString("icon", "01d");

                // The sun icon is the fallback for any code not matched below; codes come in d/n
                // pairs that map alike, and day versus night is decided by SunTimes.isDaytime, not
                // by the suffix.
                int weatherIcon = R.drawable.ic_sun;
                if (icon.equals("01d") || icon.equals("01n")) {
                    if (!SunTimes.isDaytime(this)) {
                        weatherIcon = R.drawable.ic_moon;
                    }
                }
                if (icon.equals("02d") || icon.equals("02n")) {
                    weatherIcon = R.drawable.ic_moon_cloudy;
                    if (SunTimes.isDaytime(this)) {
                        weatherIcon = R.drawable.ic_sun_cloudy;
                    }
                }
                // For this pair, cloud cover below 45 percent gives the partly cloudy sun by day
                // or moon by night; 45 or more always gives the plain cloud.
                if (icon.equals("03d") || icon.equals("03n")) {
                    weatherIcon = R.drawable.ic_moon_cloudy;
                    if (cloud_percent < 45) {
                        if (SunTimes.isDaytime(this)) {
                            weatherIcon = R.drawable.ic_sun_cloudy;
                        }
                    } else {
                        weatherIcon = R.drawable.ic_cloud;
                    }
                }
                if (icon.equals("04d") || icon.equals("04n")) {
                    weatherIcon = R.drawable.ic_cloudy;
                }
                if (icon.equals("09d") || icon.equals("09n")) {
                    weatherIcon = R.drawable.ic_rain;
                }
                if (icon.equals("10d") || icon.equals("10n")) {
                    weatherIcon = R.drawable.ic_rain;
                    if (SunTimes.isDaytime(this)) {
                        weatherIcon = R.drawable.ic_sun_rain;
                    }
                }
                if (icon.equals("11d") || icon.equals("11n")) {
                    weatherIcon = R.drawable.ic_thumder;
                }
                if (icon.equals("13d") || icon.equals("13n")) {
                    weatherIcon = R.drawable.ic_snow;
                }
                if (icon.equals("50d") || icon.equals("50n")) {
                    weatherIcon = R.drawable.ic_fog;
                }
                // Sets the icon after the card is added to the container; the card view is the
                // same object either way.
                imageViewWeather.setImageDrawable(ContextCompat.getDrawable(this, weatherIcon));
            }
        }
    }

    /**
     * Check if this app's wallpaper is the current live wallpaper
     */
    public final boolean checkWallpaperInstalled() {
        // getWallpaperInfo returns null when a static wallpaper is set, which falls through to
        // false.
        WallpaperInfo mWallpaperInfo = WallpaperManager.getInstance(this).getWallpaperInfo();
        if (mWallpaperInfo != null) {
            String packageName = mWallpaperInfo.getPackageName();

            // When this package is the live wallpaper, the setup button is hidden.
            if (packageName.equals(this.getPackageName())) {
                setupWallpaperButton.setVisibility(View.GONE);
                return true;
            } else {
                setupWallpaperButton.setVisibility(View.VISIBLE);
                // When another package's live wallpaper is active, that package is checked through
                // AppUtils and logged to analytics, so analytics must already be set; a package
                // reported as the literal "false" is skipped.
                if (!packageName.equals("false")) {
                    AppUtils.checkAppInstall(StartActivity.this, packageName);
                    this.logEvent("SendWallpaperToServer", packageName);
                }
            }
        }

        // Reached both for a static wallpaper and for another app's live wallpaper.
        return false;
    }

    /**
     * Click listeners for the settings and set-wallpaper buttons.
     */
    public View.OnClickListener settingsClickListener = new WallpaperSettingsClickListener(this);
    /**
     * Both listeners are built during construction with this activity, before onCreate runs.
     */
    public View.OnClickListener setupClickListener = new LiveWallpaperClickListener(this);

    /**
     * Sets up the toolbar, ads, wallpaper buttons, weather card and the apps list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Loads the AsyncTask class on the main thread before anything else runs; any failure is
        // ignored.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_startpage_layout);
        // Starts the advertising-id fetch only while AppUtils has none stored, so later launches
        // in the same process skip it.
        if (null == AppUtils.advertisingId) {
            new AdIdFetchTask(this).execute();
        }


        Toolbar myToolbar = findViewById(R.id.toolbar_layout);
        setSupportActionBar(myToolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView textView = findViewById(R.id.actionbar_textview);
        textView.setText(R.string.wallpapers);

        // Initializes the Facebook Audience Network SDK before any Facebook ad is created through
        // loadFacebookBanner or loadFacebookInterstitial.
        AudienceNetworkAds.initialize(this);
        analytics = FirebaseAnalytics.getInstance(this);

        FrameLayout adMobTopAdContainer = findViewById(R.id.adFrameView);
        adView = new AdView(this);

        Display display = getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        int width;
        int height;
        // Converts the screen width from pixels to dp; for example 1080 px at density 2.75 is 392
        // dp, which takes the 50 dp height.
        width = (int) (outPoint.x / getResources().getDisplayMetrics().density);
        // Heights follow the standard banner sizes: 728 dp or wider gets 90, 468 to 727 gets 60,
        // anything narrower 50.
        if (width >= 728){
            height = 90;
        } else if (width >= 468){
            height = 60;
        } else {
            height = 50;
        }
        // The banner spans the full screen width in dp at the chosen height.
        com.google.android.gms.ads.AdSize adSize1 = new com.google.android.gms.ads.AdSize(width, height);
        adView.setAdSize(adSize1);
        adView.setAdUnitId(getResources().getString(R.string.admob_publisher_id_start));
        // Empties the container first so a recreated activity does not keep an old banner.
        if (adMobTopAdContainer.getParent() != null) {
            adMobTopAdContainer.removeAllViews();
        }

        adMobTopAdContainer.addView(adView);

        //Async loading
        AdRequest adRequest = new AdRequest.Builder().build();
        // The listener is attached after loadAd is called.
        adView.loadAd(adRequest);
        adView.setAdListener(new SmartBannerAdListener(this));

        //Admob full screen ad
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        // The interstitial is only configured here; nothing in this class calls its loadAd, so
        // showAd finds it loaded only if some other code loads it.
        adMobInterstitial.setAdUnitId(AppUtils.getAdUnitId());
        AdMobInterstitialListener admobAdListener = new AdMobInterstitialListener(this);
        adMobInterstitial.setAdListener(admobAdListener);

        Button bWallpaperSettings;

        //Set up for LiveWallpaper receiver button
        setupWallpaperButton = findViewById(R.id.Setup_wallpaper);
        // Assigns setupWallpaperButton before this call, because checkWallpaperInstalled changes
        // its visibility.
        if (checkWallpaperInstalled()) {
            setupWallpaperButton.setVisibility(View.GONE);
        } else {
            setupWallpaperButton.setVisibility(View.VISIBLE);
        }

        //Set Wallpaper Settings button.
        bWallpaperSettings = findViewById(R.id.settings);
        bWallpaperSettings.setOnClickListener(settingsClickListener);
        setupWallpaperButton.setOnClickListener(setupClickListener);

        //Update weather card
        this.updateWeatherCard();

        TextView pelbetia_button = findViewById(R.id.pelbetia_button);
        pelbetia_button.setOnClickListener(new SdAppsButtonClickListener(this));

        //More apps button
        TextView more_pelbetia_button = findViewById(R.id.more_pelbetia_button);
        more_pelbetia_button.setOnClickListener(new SdAppsLinkClickListener(this));

        // The gallery row opens the same menu listener type as the other promo entries.
        LinearLayout galleryFr = findViewById(R.id.gallerySDcard);
        galleryFr .setOnClickListener (new SdAppsMenuClickListener(this));

        //Recycler View

        FrameLayout appListFrameLayout = findViewById(R.id.frame_layout_sdapp_start);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflates the app-wall layout without attaching so it can replace whatever the frame
        // held.
        View view = inflater.inflate(R.layout.tab1_fragment_appswall, appListFrameLayout, false);


        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBarConnection);
        if (appListFrameLayout.getParent() != null) {
            appListFrameLayout.removeAllViews();
        }
        appListFrameLayout.addView(view);
        RecyclerView appListRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The horizontal LinearLayoutManager shows the list as a single scrolling row.
        appListRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        appListRecyclerView.setLayoutManager(mLayoutManager);
        // Reuses the list when it already exists, so the listener always starts from an empty
        // list.
        if (appItems != null) {
            appItems.clear();
        } else {
            appItems = new ArrayList<>();
        }

        String url = "https://apps-list.example/sdapps/list/DemoStudio_";
        StringBuilder sb = new StringBuilder();
        String language = Locale.getDefault().getLanguage();
        // Requests the file for the device language with a fixed 0 suffix; the JSON comes back to
        // AppListResponseListener.
        sb.append(url + language + "0.json");
        url = sb.toString();
        AppUtils.init();
        // On failure, AppListErrorListener receives the URL and RecyclerView as well as the
        // progress bar.
        Request request = new JsonObjectRequest(Request.Method.GET, url, null,
                new AppListResponseListener(this, appItems, appListRecyclerView, progressBar), new AppListErrorListener(this, progressBar,
                url, appListRecyclerView));
        RequestQueue queue = Volley.newRequestQueue(this);
        // Uses the same 50000 ms timeout, single retry and backoff of 1 as loadAppsList.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, (float) 1));
        queue.add(request);

    }

    /**
     * Static pass-throughs that let code holding a StartActivity reference reach its fields and
     * methods; each one only forwards to the named member.
     */
    public static FirebaseAnalytics getAnalytics(StartActivity activity) {
        return activity.analytics;
    }

    public static void loadFacebookInterstitialFor(StartActivity activity, Context context, FirebaseAnalytics analytics) {
        activity.loadFacebookInterstitial(context, analytics);
    }

    public static void logEventFor(StartActivity activity, String event, String value) {
        activity.logEvent(event, value);
    }

    public static void loadAppsListFor(StartActivity activity, ArrayList appsList, RecyclerView rv, ProgressBar pbLoader, FrameLayout errorLayout) {
        activity.loadAppsList(appsList, rv, pbLoader, errorLayout);
    }

    public static boolean isPackageMissingFor(StartActivity activity, String packageName, Context context) {
        return activity.isPackageMissing(packageName, context);
    }

    public static com.google.android.gms.ads.InterstitialAd getAdMobInterstitial(StartActivity activity) {
        return activity.adMobInterstitial;
    }

    public static int getWallpaperRequestCode(StartActivity activity) {
        return activity.wallpaperRequestCode;
    }

    public static void loadFacebookBannerFor(StartActivity activity) {
        activity.loadFacebookBanner();
    }

    public static com.facebook.ads.AdView getFacebookAdView(StartActivity activity) {
        return activity.facebookAdView;
    }

    public static ArrayList getAppItems(StartActivity activity) {
        return activity.appItems;
    }

    public static void updateWeatherCardFor(StartActivity activity) {
        activity.updateWeatherCard();
    }

    public static int getGalleryRequestCode(StartActivity activity) {
        return activity.galleryRequestCode;
    }

    /**
     * Load Interstitial Ad
     *
     */

    public final void loadFacebookInterstitial(Context context, FirebaseAnalytics analytics) {
        // The ad is built on the passed context; the listener gets this activity and the given
        // analytics.
        facebookInterstitial = new InterstitialAd(context, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        FacebookInterstitialListener listener = new FacebookInterstitialListener(this, analytics);
        facebookInterstitial.setAdListener(listener);
        facebookInterstitial.loadAd();
    }


    /**
     * Logs User action parameter and it's value
     * Is used for Firebase Analytics.
     * String event - name of performed operation.
     * String value - value.
     */
    public final void logEvent(String event, String value) {
        // Each call logs one "custom_event" whose bundle holds the event name as key; for example
        // logEvent("ShareApp", "true") sends custom_event with ShareApp = "true".
        Bundle bundle = new Bundle();
        bundle.putString(event, value);
        analytics.logEvent("custom_event", bundle);
    }

    /**
     * Checks whether an application is not installed, by its packageName
     * @param packageName The package name of the application
     * @param context context used to get the package manager
     */
    public final boolean isPackageMissing(String packageName, Context context) {
        // Starts as installed; only a failed lookup turns it to missing.
        boolean missing = false;
        try {
            PackageManager pm = context.getPackageManager();
            try {
                // Only the lookup result matters here.
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                // NameNotFoundException means the package is not installed.
                missing = true;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            // Any other failure, such as an error from the package manager, is also reported as
            // missing after printing the trace.
            missing = true;
        }
        return missing;
    }

    /**
     * Shows the AdMob interstitial if loaded, otherwise the Facebook one
     */
    public final void showAd() {
        // AdMob is tried first; the Facebook interstitial is shown only when AdMob has none
        // loaded, and if neither is loaded nothing is shown.
        if (adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        } else {
            // facebookInterstitial is set only once loadFacebookInterstitial has run; callers in
            // this class wrap showAd in a try, so any exception here is printed.
            if (facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; an ad is shown only when the user finished the flow and
        // this app's wallpaper is now active.
        if (resultCode == RESULT_OK) {
            if (requestCode == wallpaperRequestCode) {
                if (checkWallpaperInstalled()) {
                    try {
                        this.showAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The gallery result follows the same wallpaper check and ad logic as the wallpaper
            // result.
            if (requestCode == galleryRequestCode) {
                if (checkWallpaperInstalled()) {
                    try {
                        this.showAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_start, menu);
        return true;
    }

    /**
     * Overrides Android Activity#onDestroy() for destroying live ads before destroy activity.
     */
    @Override
    public void onDestroy() {
        // Both banners are released before super.onDestroy; either may be null, the Facebook one
        // when it was never loaded.
        if (adView != null) {
            adView.destroy();
        }
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }

        super.onDestroy();
    }

    /**
     * Handles the home, rate and share menu items and logs the rate and share actions
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored; this method decides the return value itself.
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        if (id == R.id.share_menu_item) {
            try {
                AppUtils.shareApp(this);
                this.logEvent("ShareApp", "true");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        if (id == R.id.rate_menu_item) {
            try {
                AppUtils.openAppInStore(this);
                this.logEvent("RateApp", "true");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        // False tells the system the item was not handled here.
        return false;
    }

    /**
     * Pauses the banner ad
     */
    @Override
    public void onPause() {
        // Pauses the AdMob banner before the superclass pause.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }


        // Redraws the weather card on every resume, so data saved while the screen was hidden
        // appears on return.
        this.updateWeatherCard();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Any exception from starting the activity, such as no app handling the intent, is only
        // printed, so callers never see it.
        try {
            super.startActivityForResult(intent, requestCode);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
