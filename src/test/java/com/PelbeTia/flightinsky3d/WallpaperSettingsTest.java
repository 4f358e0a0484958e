/*
 * These tests run the settings screen as an activity under Robolectric. open builds it through
 * setup and idles the main looper. click taps a preference's row through the list adapter, as a
 * user would. events collects the messages logged under the FirebaseAnalytics tag, which have the
 * form "custom_event {key=value}". Preferences are written to the same "airplanesettings" file
 * before open so the screen starts from them. The static fill flag on the ad view class is reset
 * after each test.
 */
package com.PelbeTia.flightinsky3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest {

    /**
     * The two location permissions, named here to grant or deny them in the permission tests.
     */
    private static final String FINE = "android.permission.ACCESS_FINE_LOCATION";
    private static final String COARSE = "android.permission.ACCESS_COARSE_LOCATION";

    private WallpaperSettings settings;

    @After
    public void resetAds() {
        // A static flag, so one test's fill would otherwise carry into the next.
        com.facebook.ads.AdView.fill = false;
    }

    private SharedPreferences stored() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("airplanesettings", Context.MODE_PRIVATE);
    }

    private WallpaperSettings open() {
        // setup takes the activity through create, start and resume. Idling afterwards runs the
        // work it posted before any assert.
        settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /** Clicks the preference's row in the screen's list, as a tap does. */
    private void click(Preference preference) {
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are matched by identity, so the preference must be the same instance the screen
            // shows.
            if (adapter.getItem(i) == preference) {
                // No row view is passed; the list still calls its item click listener with the
                // position.
                list.performItemClick(null, i, adapter.getItemId(i));
                // Lets work posted by the click run, so stored values, logs and started intents
                // can be checked.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no row in the adapter holds this preference.
        fail(preference.getTitle() + " is not on the screen");
    }

    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // Only the message is kept, so a check compares the whole "custom_event {...}" line.
            events.add(item.msg);
        }
        return events;
    }

    // Job 10: the preferences under the toolbar, stored in airplanesettings, the banner, home closes.
    @Test
    public void showsPreferencesUnderToolbarWithBannerAndHomeCloses() {
        // With fill on, the Facebook banner loads; the AdMob banner gets no fill.
        com.facebook.ads.AdView.fill = true;
        open();

        Toolbar toolbar = settings.findViewById(R.id.toolbar_layout);
        assertEquals("Settings", ((TextView) settings.findViewById(R.id.actionbar_textview)).getText().toString());
        // 23 is the adapter's row count for the whole screen.
        assertEquals(23, settings.getListView().getAdapter().getCount());

        // doubleTap is read with a default of true, so one click must store false.
        click(settings.doubleTap);
        assertFalse(stored().getBoolean("doubleTap", true));

        // AdMob has no fill, so the Facebook banner takes the frame; both answers are logged.
        FrameLayout frame = settings.findViewById(R.id.adFrameView);
        assertEquals(1, frame.getChildCount());
        assertTrue(frame.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertTrue(events().contains("custom_event {SMART_BANNER_LOAD=false}"));
        assertTrue(events().contains("custom_event {FB_BANNER_LOAD=true}"));

        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                // The only ImageButton in the toolbar is taken as the home button; clicking it
                // must finish the activity.
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(settings.isFinishing());
    }

    // Job 12: each click logs its value; share, rate, social page and publisher open their intents.
    @Test
    public void clicksLogTheirValuesAndOpenIntents() {
        // Stored before open, so each click below logs exactly these values under its own event
        // key.
        stored().edit().putString("timeofday", "2").putString("cloudness", "high")
                .putString("cloud_resolution", "low").putString("airplane_use", "Glider")
                .putString("airplane_speed", "fast").putString("camDirect", "Forvard")
                .putString("camslope", "low").putString("fps_key", "30").commit();
        open();

        for (Preference preference : new Preference[]{settings.timeOfDay, settings.cloudiness,
                settings.cloudResolution, settings.airplaneType, settings.airplaneSpeed,
                settings.cameraDirection, settings.camSlope, settings.fps}) {
            click(preference);
        }
        assertTrue(events().containsAll(List.of("custom_event {timeofday=2}", "custom_event {cloudiness=high}",
                "custom_event {cloudres=low}", "custom_event {PlaneType=Glider}", "custom_event {Speed=fast}",
                "custom_event {flight_direction=Forvard}", "custom_event {cam_angle=low}",
                "custom_event {setFPS=30}")));

        ShadowActivity activity = shadowOf(settings);
        click(settings.shareWithFriendsPreference);
        Intent share = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps a send intent whose text carries the store link built from the package
        // name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + settings.getPackageName()));

        click(settings.ratePreference);
        assertEquals("https://play.google.com/store/apps/details?id=" + settings.getPackageName(),
                activity.getNextStartedActivity().getDataString());
        click(settings.facebookPreference);
        assertEquals(settings.getString(R.string.social), activity.getNextStartedActivity().getDataString());
        click(settings.pelbeTiaPreference);
        assertEquals("market://search?q=pub:ExampleStudio", activity.getNextStartedActivity().getDataString());
        assertTrue(events().containsAll(List.of("custom_event {RateApp=true}", "custom_event {facebook=subscribe}")));
    }

    // Job 11: airplane off disables type and speed, on the screen's start and on each toggle.
    @Test
    public void airplaneSwitchEnablesTypeAndSpeed() {
        // Stored before open, so type and speed start out disabled.
        stored().edit().putBoolean("isEnableAirplane", false).commit();
        open();
        assertFalse(settings.airplaneType.isEnabled());
        assertFalse(settings.airplaneSpeed.isEnabled());

        // Each click flips the stored flag, and type and speed are enabled or disabled to match,
        // which the second click checks.
        click(settings.airplaneEnabled);
        assertTrue(stored().getBoolean("isEnableAirplane", false));
        assertTrue(settings.airplaneType.isEnabled() && settings.airplaneSpeed.isEnabled());
        assertTrue(events().contains("custom_event {enableAirplane=true}"));

        click(settings.airplaneEnabled);
        assertFalse(settings.airplaneType.isEnabled() || settings.airplaneSpeed.isEnabled());
    }

    // Job 11: real-time location swaps the controls, asks for the permissions and logs; thunder
    // disables snow.
    @Test
    public void realTimeLocationSwapsControlsAndAsksForPermissions() {
        open();
        // Snow starts enabled, and each thunder click switches it the other way.
        assertTrue(settings.snow.isEnabled());
        click(settings.thunder);
        assertFalse(settings.snow.isEnabled());
        click(settings.thunder);
        assertTrue(settings.snow.isEnabled());

        // Turning real-time location on enables its update row, disables the four manual rows, and
        // asks for the permissions with request code 1.
        click(settings.realTimeLocation);
        assertTrue(stored().getBoolean("RealTimeLocation", false));
        assertTrue(settings.realTimeUpdate.isEnabled());
        for (Preference manual : new Preference[]{settings.timeOfDay, settings.thunder, settings.rain, settings.snow}) {
            assertFalse(manual.isEnabled());
        }
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        assertArrayEquals(WallpaperSettings.LOCATION_PERMISSIONS, request.requestedPermissions);
        assertEquals(1, request.requestCode);
        assertTrue(events().contains("custom_event {RealTimeLocation=true}"));

        // Turning it off again gives the manual rows back and logs false.
        click(settings.realTimeLocation);
        assertFalse(settings.realTimeUpdate.isEnabled());
        assertTrue(settings.timeOfDay.isEnabled() && settings.thunder.isEnabled() && settings.snow.isEnabled());
        assertTrue(events().contains("custom_event {RealTimeLocation=false}"));
    }

    // The dialog is asked for only while fine or coarse location is missing.
    @Test
    public void permissionsAskedOnlyWhileOneIsMissing() {
        // Both granted: turning the option on asks nothing, so no request is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE, COARSE);
        open();
        click(settings.realTimeLocation);
        assertNull(shadowOf(settings).getLastRequestedPermission());

        // This click turns the option off. With coarse then denied, the next click turns it on and
        // asks again.
        click(settings.realTimeLocation);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(COARSE);
        click(settings.realTimeLocation);
        assertEquals(1, shadowOf(settings).getLastRequestedPermission().requestCode);
    }

    // The permission answer: granted stores false then true; denied and dismissed store false.
    @Test
    public void permissionAnswerSetsRealTimeLocation() {
        // Stored as true before open, so granting must first write false for the listener to see
        // false then true.
        stored().edit().putBoolean("RealTimeLocation", true).commit();
        open();
        List<Boolean> seen = new ArrayList<>();
        SharedPreferences.OnSharedPreferenceChangeListener listener =
                (prefs, key) -> seen.add(prefs.getBoolean(key, false));
        stored().registerOnSharedPreferenceChangeListener(listener);
        String[] asked = WallpaperSettings.LOCATION_PERMISSIONS;

        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED in grant results.
        settings.onRequestPermissionsResult(1, asked, new int[]{0, 0});
        assertEquals(List.of(false, true), seen);
        assertTrue(stored().getBoolean("RealTimeLocation", false));

        settings.onRequestPermissionsResult(1, asked, new int[]{-1, -1});
        assertFalse(stored().getBoolean("RealTimeLocation", true));
        // the checkbox and the rows that depend on it follow
        assertFalse(settings.realTimeLocation.isChecked() || settings.realTimeUpdate.isEnabled());
        assertTrue(settings.timeOfDay.isEnabled() && settings.rain.isEnabled());

        stored().edit().putBoolean("RealTimeLocation", true).commit();
        // Empty arrays are what the platform delivers when the request is dismissed. The flag is
        // set to true first, so the false stored afterwards comes from this answer.
        settings.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertFalse(stored().getBoolean("RealTimeLocation", true));
        // Removed so the listener does not keep recording into this test's list.
        stored().unregisterOnSharedPreferenceChangeListener(listener);
    }
}
