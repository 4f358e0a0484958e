/*
 * Robolectric tests of the start screen against StandInServer, which is started before each test
 * and answers the app list, author list and install requests. Ad fill is set per test through
 * static fill flags on the AdMob and Facebook ad classes and reset after each test, so every test
 * begins with no fill. Results are read from the views, from the intents the activity started and
 * from the custom events logged under the FirebaseAnalytics tag.
 */
package com.PelbeTia.flightinsky3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** The start screen's jobs (GUIDE 1-3, 5-9) and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * This app's own wallpaper service. Tests compare it with the component in the set-up request
     * and make it the active wallpaper to switch the visibility and interstitial rules.
     */
    final ComponentName ownService = new ComponentName(app, PelbeTiaWallpaperService.class);

    @Before
    public void serverUp() throws Exception {
        // Started before every test, so requests the screen sends while it is built have a server
        // to answer them.
        StandInServer.start();
    }

    @After
    public void noFill() {
        // The fill flags are static and would carry into later tests, so each is set back to no
        // fill here.
        AdView.fill = false;
        InterstitialAd.fill = false;
        com.facebook.ads.AdView.fill = false;
        com.facebook.ads.InterstitialAd.fill = false;
    }

    StartActivity start() {
        // Builds a new activity from create to visible on each call; the first test calls it again
        // after changing the wallpaper to get a newly built screen.
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /**
     * Runs posted work until the condition holds; network answers get up to 10 s. The paused clock
     * moves on too, so delayed work (Picasso's batch of decoded icons) comes due.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline uses wall-clock time because answers arrive from other threads; when it
        // passes, the method returns quietly and the caller's own assertion reports the failure.
        long end = System.currentTimeMillis() + 10000;
        do {
            // Each round moves the paused main looper on by 50 ms and runs the work now due, then
            // sleeps 20 ms of real time so background threads can post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** How often the analytics stand-in logged "custom_event {key=value}". */
    static long logged(String keyValue) {
        // Counts exact matches only, so logged("RateApp=true") counts lines reading custom_event
        // {RateApp=true} and nothing longer.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(item -> item.msg.equals("custom_event {" + keyValue + "}")).count();
    }

    void setWallpaper(ComponentName service) throws Exception {
        // Setting a wallpaper component needs this permission, so it is granted before the
        // WallpaperManager call.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(service);
    }

    static RecyclerView appList(StartActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The RecyclerView has no adapter until an app list answer has been handled, so callers
        // wait for one before reading cards.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    // Job 1, and the set-up button's visibility rule
    @Test
    public void opensWithTitleBannerAndButtons_setUpHiddenWhileThisWallpaperIsActive() throws Exception {
        StartActivity activity = start();
        assertEquals(app.getString(R.string.wallpapers), ((TextView) activity.findViewById(R.id.actionbar_textview)).getText().toString());
        // With no fill from either network the AdMob banner stays in the frame;
        // adsFallBackToFacebook shows it replaced when only Facebook fills.
        assertTrue(((FrameLayout) activity.findViewById(R.id.adFrameView)).getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Setup_wallpaper).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settings).getVisibility());

        // Once this app's service is the active wallpaper, a newly built screen hides the set-up
        // button.
        setWallpaper(ownService);
        assertEquals(View.GONE, start().findViewById(R.id.Setup_wallpaper).getVisibility());
    }

    // Job 2: the system is asked for this app's service; back with RESULT_OK and active, the ad shows
    @Test
    public void setUpAsksForThisWallpaperAndShowsInterstitialOnReturn() throws Exception {
        // Set before the screen is built, so any interstitial request the screen makes is filled.
        InterstitialAd.fill = true;
        StartActivity activity = start();
        activity.findViewById(R.id.Setup_wallpaper).performClick();
        // The set-up click starts the system's change-live-wallpaper activity for a result and
        // names ownService as the wallpaper to preview.
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, request.intent.getAction());
        assertEquals(ownService, request.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        waitFor(() -> activity.adMobInterstitial.isLoaded());
        assertEquals(1, logged("interstitialAD_LOAD=true"));

        setWallpaper(ownService);
        // A RESULT_OK return while this wallpaper is active shows the interstitial, and a shown ad
        // no longer counts as loaded.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertFalse("shown, so used up", activity.adMobInterstitial.isLoaded());
    }

    @Test
    public void interstitialNotShownOnCancelOrWhileThisWallpaperIsNotActive() throws Exception {
        InterstitialAd.fill = true;
        StartActivity activity = start();
        activity.findViewById(R.id.Setup_wallpaper).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        waitFor(() -> activity.adMobInterstitial.isLoaded());

        // A RESULT_OK return while this wallpaper is not active leaves the ad unshown and still
        // loaded.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(activity.adMobInterstitial.isLoaded());
        setWallpaper(ownService);
        // The wallpaper is now active, but a cancelled result still does not show the ad: it needs
        // both RESULT_OK and the active wallpaper.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(activity.adMobInterstitial.isLoaded());
    }

    // Job 2's two fallbacks, where no activity answers the request before them
    @Test
    public void setUpFallsBackToChooserThenToServiceAction() throws Exception {
        StartActivity activity = start();
        // With checkActivities on, startActivity fails for any intent that nothing resolves, so
        // only the actions given a handler below can start.
        shadowOf(app).checkActivities(true);
        String serviceAction = ownService.getClassName();
        // With only the service-class action handled, the change-live-wallpaper request and the
        // chooser both fail, and the last fallback starts an activity with that action.
        handle(serviceAction);
        activity.findViewById(R.id.Setup_wallpaper).performClick();
        assertEquals(serviceAction, shadowOf(activity).getNextStartedActivity().getAction());

        // Once the chooser action also resolves, it is used ahead of the service action and
        // started for a result under wallpaperRequestCode.
        handle("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
        activity.findViewById(R.id.Setup_wallpaper).performClick();
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", request.intent.getAction());
        assertEquals(activity.wallpaperRequestCode, request.requestCode);
    }

    void handle(String action) {
        // Registers an activity in an unrelated package with a default-category filter for the
        // action, which implicit startActivity resolution needs.
        ComponentName handler = new ComponentName("com.example.picker", action);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(handler);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(handler, filter);
    }

    // Job 3
    @Test
    public void settingsButtonOpensSettings() {
        StartActivity activity = start();
        activity.findViewById(R.id.settings).performClick();
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Settings are started for a result under galleryRequestCode, not under the wallpaper
        // request code.
        assertEquals(WallpaperSettings.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(activity.galleryRequestCode, request.requestCode);
    }

    // Job 5: the list request fills the cards; a tap opens the listing and logs it
    @Test
    public void promotedAppsListedAndTapOpensListing() throws Exception {
        StartActivity activity = start();
        RecyclerView list = appList(activity);
        // Four cards appear because none of the listed packages is installed here;
        // installedAppsAreLeftOut installs one and gets three.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBarConnection).getVisibility());
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ocean Waves 3D", ((TextView) card.findViewById(R.id.text_view_title)).getText().toString());
        ImageView icon = card.findViewById(R.id.image_view);
        // The icon is fetched and decoded later, so the test waits for it; its first pixel shows
        // that the served image was bound to this card.
        waitFor(() -> icon.getDrawable() != null);
        assertEquals(0xFF1E88E5, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0)); // its catalog colour

        // A tap on the title opens the app's store listing with a referrer naming this app, and
        // logs one SDApppClick event keyed by the package.
        card.findViewById(R.id.text_view_title).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.demostudio.oceanwaves&referrer=utm_source%3DFlight in the Sky 3D",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(1, logged("SDApppClick=com.demostudio.oceanwaves"));
    }

    @Test
    public void installedAppsAreLeftOut() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.demostudio.nightcity";
        // The package is installed before start, so the screen leaves it out of the loaded list,
        // leaving three of the four.
        shadowOf(app.getPackageManager()).installPackage(installed);
        StartActivity activity = start();
        assertEquals(3, appList(activity).getAdapter().getItemCount());
        assertTrue(activity.appItems.stream().noneMatch(item -> item.packageName.equals(installed.packageName)));
    }

    @Test
    public void authorRequestServesWhenListRequestFails() throws Exception {
        Locale.setDefault(Locale.GERMAN); // the catalog has no German list, so the list request fails
        StartActivity activity = start();
        // The author answer must yield the same cards as the list answer would, the first entry
        // included.
        assertEquals(4, appList(activity).getAdapter().getItemCount());
        assertEquals("Ocean Waves 3D", activity.appItems.get(0).title);
    }

    // Job 6, and a missing store app
    @Test
    public void publisherLinksOpenPublisherPage() {
        StartActivity activity = start();
        // All three buttons share one action: open the store search for the publisher and log
        // SDAppsPage=click, which is counted three times below.
        for (int id : new int[]{R.id.pelbetia_button, R.id.more_pelbetia_button, R.id.gallerySDcard}) {
            activity.findViewById(id).performClick();
            assertEquals("market://search?q=pub:ExampleStudio", shadowOf(activity).getNextStartedActivity().getDataString());
        }
        assertEquals(3, logged("SDAppsPage=click"));
        shadowOf(app).checkActivities(true); // no store app: the click neither crashes nor opens anything
        activity.findViewById(R.id.pelbetia_button).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // Job 7: share; rate in the web page, then in the store app once there is one
    @Test
    public void menuSharesAndRates() {
        StartActivity activity = start();
        // Share wraps a text intent in a chooser; the text is this app's store listing address
        // followed by a query parameter.
        shadowOf(activity).clickMenuItem(R.id.share_menu_item);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id=" + app.getPackageName() + "&"));
        assertEquals(1, logged("ShareApp=true"));

        // With no activity handling market: URIs, rating opens the web listing page instead.
        shadowOf(activity).clickMenuItem(R.id.rate_menu_item);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, market);
        // A store activity now handles ACTION_VIEW on market:, so the rate intent is aimed at that
        // component directly; RateApp is logged for both clicks.
        shadowOf(activity).clickMenuItem(R.id.rate_menu_item);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(store, rate.getComponent());
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
        assertEquals(2, logged("RateApp=true"));
    }

    // Job 8: AdMob failing falls back to Facebook, banner and interstitial, each event logged
    @Test
    public void adsFallBackToFacebook() throws Exception {
        // Only Facebook fills, so AdMob's failure for both the banner and the interstitial has to
        // lead to the Facebook fallback.
        com.facebook.ads.AdView.fill = true;
        com.facebook.ads.InterstitialAd.fill = true;
        StartActivity activity = start();
        // The banner fallback completes asynchronously, so the test waits for its load event
        // before checking that AdMob's failure was logged once and the frame's child was swapped.
        waitFor(() -> logged("FB_BANNER_LOAD=true") == 1);
        assertEquals(1, logged("SMART_BANNER_LOAD=false"));
        assertTrue(((FrameLayout) activity.findViewById(R.id.adFrameView)).getChildAt(0) instanceof com.facebook.ads.AdView);

        // With AdMob failing, the set-up flow loads the Facebook interstitial instead, and shows
        // it on an OK return once this wallpaper is active.
        activity.findViewById(R.id.Setup_wallpaper).performClick();
        waitFor(() -> logged("FB_interstitial_load=true") == 1);
        assertEquals(1, logged("interstitialAD_LOAD=false"));
        setWallpaper(ownService);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals(1, logged("FB_interstitial=Interstitial_ad_displayed"));
    }

    @Test
    public void filledAdMobBannerStays() throws Exception {
        // When both networks fill, the AdMob banner stays and the Facebook banner is never loaded.
        AdView.fill = true;
        com.facebook.ads.AdView.fill = true;
        StartActivity activity = start();
        waitFor(() -> logged("SMART_BANNER_LOAD=true") == 1);
        assertTrue(((FrameLayout) activity.findViewById(R.id.adFrameView)).getChildAt(0) instanceof AdView);
        assertEquals(0, logged("FB_BANNER_LOAD=true"));
    }

    // Job 9: another app's live wallpaper is reported to the install endpoint
    @Test
    public void otherWallpaperReportedToInstallEndpoint() throws Exception {
        // Another package's live wallpaper is active before start; the screen sends its package
        // and label to the install endpoint and logs SendWallpaperToServer once.
        setOtherWallpaper();
        StartActivity activity = start();
        waitFor(() -> StandInServer.installs.contains("com.demostudio.nightcity Night City"));
        assertTrue(StandInServer.installs.contains("com.demostudio.nightcity Night City"));
        assertEquals(1, logged("SendWallpaperToServer=com.demostudio.nightcity"));
        // The set-up button stays visible because the active wallpaper belongs to another app.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Setup_wallpaper).getVisibility());
    }

    // An old device (API 19) stays on https: the author list, its icons and the install report.
    @Test
    public void oldDevicesStayOnHttps() throws Exception {
        // installs is static on StandInServer, so it is cleared first to make sure the report
        // found comes from this test.
        StandInServer.installs.clear();
        Locale.setDefault(Locale.GERMAN); // the list request fails, so the author request serves
        setOtherWallpaper();
        // SDK_INT is changed by reflection, and the finally block sets a current level back so
        // later tests do not run as API 19.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        try {
            StartActivity activity = start();
            assertEquals(3, appList(activity).getAdapter().getItemCount()); // all but the installed wallpaper
            assertTrue(activity.appItems.stream().allMatch(item -> item.iconUrl.startsWith("https://apps.example/icons/")));
            waitFor(() -> StandInServer.installs.contains("com.demostudio.nightcity Night City"));
            assertTrue(StandInServer.installs.contains("com.demostudio.nightcity Night City"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    void setOtherWallpaper() throws Exception {
        // Builds a service entry for another package whose wallpaper meta-data points at this
        // app's wallpaper XML, so it can be read as a live wallpaper.
        ServiceInfo other = new ServiceInfo();
        other.packageName = "com.demostudio.nightcity";
        other.name = "com.demostudio.nightcity.NightCityWallpaper";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        other.metaData = new Bundle();
        other.metaData.putInt(WallpaperService.SERVICE_META_DATA, R.xml.wallpaper);
        shadowOf(app.getPackageManager()).addOrUpdateService(other);
        // its wallpaper meta-data is read from its resources: it borrows this app's
        ShadowPackageManager.resources.put(other.packageName, app.getResources());
        // Makes that other component the active wallpaper, so the start screen finds a live
        // wallpaper that is not its own.
        setWallpaper(new ComponentName(other.packageName, other.name));
    }
}
