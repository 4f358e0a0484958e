/*
 * Robolectric tests that drive the free-apps screen through its real lifecycle. The ad network's
 * answer is set in c_2.ads before the activity is built. The tests check the list and the progress
 * bar after a fill and after no fill, that each row is registered, and that a tap remembers a
 * package, tracks it and opens its listing. They also check which package broadcasts the receiver
 * reports and the screen start and stop lines. Assertions read what the code logs under the
 * FreeApps and GmsAnalytics tags.
 */
package com.PelbeTia.flightinsky3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pingstart.adsdk.a.a;
import com.pingstart.adsdk.c_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FreeAppsActivityTest {

    /**
     * Shared prefix of an analytics event line; tests append the action, the label and the closing
     * brace, e.g. EVENT + "click, label=com.example.sea}".
     */
    private static final String EVENT = "event {category=uni_action_FreeApps, action=";

    @Before
    public void setUp() {
        // Clears the captured log lines so each test's contains and equality checks see only its
        // own output.
        ShadowLog.reset();
    }

    @After
    public void tearDown() {
        // Clears the static ad answer, so a test that never sets it, such as
        // noFillLeavesTheBarAndNoList, gets no ads.
        c_2.ads = null;
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The screen as Android builds it, with the ad network answering two ads and its list laid out. */
    private static ActivityController<FreeAppsActivity> filledScreen() {
        c_2.ads = Arrays.asList(new a("Sky Maps", "com.example.maps"), new a("Sea Sim", "com.example.sea"));
        // setup() takes the activity from create to visible; the looper is then idled so the ad
        // callbacks posted on the way have run before anything is inspected.
        ActivityController<FreeAppsActivity> controller = Robolectric.buildActivity(FreeAppsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = controller.get().findViewById(R.id.list_ads_app);
        // Measuring and laying out the list at 480 by 800 makes it create its child rows;
        // getChildAt needs them, and binding them is when the adapter registers each ad.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return controller;
    }

    private static void sendPackageBroadcast(FreeAppsActivity activity, String packageName) {
        // Sends a package-added broadcast whose data string is package:<name>, the form the
        // receiver compares with its remembered packageUri, and idles so the receiver has run
        // before any check.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void filledAdsAreListedEachShownAdRegisteredAndTheBarHidden() {
        FreeAppsActivity activity = filledScreen().get();

        ListView list = activity.findViewById(R.id.list_ads_app);
        // Two ads give two rows: row 0 shows the first ad's title, and row 1 shows the second ad's
        // package name as its second text.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Sky Maps", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("com.example.sea", ((TextView) list.getChildAt(1).findViewById(android.R.id.text2)).getText().toString());
        assertTrue(logs("FreeApps").containsAll(Arrays.asList("ad shown: com.example.maps", "ad shown: com.example.sea")));
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar_loading).getVisibility());
        // its banner: no AdMob fill here, reported to the screen's analytics
        assertTrue(logs("GmsAnalytics").contains(EVENT + "SMART_BANNER_LOAD, label=false}"));
    }

    @Test
    public void noFillLeavesTheBarAndNoList() {
        ActivityController<FreeAppsActivity> controller = Robolectric.buildActivity(FreeAppsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing and resuming must not bring a list or hide the bar when the ad network answered
        // with nothing.
        controller.pause().resume();

        FreeAppsActivity activity = controller.get();
        assertNull(((ListView) activity.findViewById(R.id.list_ads_app)).getAdapter());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressbar_loading).getVisibility());
    }

    @Test
    public void tapRemembersThePackageTracksItAndOpensItsListing() {
        FreeAppsActivity activity = filledScreen().get();
        ListView list = activity.findViewById(R.id.list_ads_app);

        // Clicking row 1 goes through the list's item click listener, so the remembered uri, the
        // tracked label and the opened listing all refer to the second ad's package.
        list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));

        assertEquals("package:com.example.sea", activity.packageReceiver.packageUri);
        assertTrue(logs("GmsAnalytics").contains(EVENT + "click, label=com.example.sea}"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.example.sea&"));
    }

    @Test
    public void onlyTheRememberedPackagesBroadcastIsReported() {
        FreeAppsActivity activity = filledScreen().get();
        ListView list = activity.findViewById(R.id.list_ads_app);

        sendPackageBroadcast(activity, "com.example.sea");   // before any tap, nothing is remembered
        list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
        sendPackageBroadcast(activity, "com.example.maps");  // another package
        for (String message : logs("GmsAnalytics")) {
            // Neither earlier broadcast may reach analytics: the first came before any package was
            // remembered, and the second names a different package.
            assertFalse(message, message.contains("PACKAGE_ADDED"));
        }

        sendPackageBroadcast(activity, "com.example.sea");
        // Only the remembered package's broadcast is reported, with a label made of source,
        // eventType and packageUri joined by spaces, which here reads FreeApps 4
        // package:com.example.sea.
        assertTrue(logs("GmsAnalytics").contains(
                EVENT + "android.intent.action.PACKAGE_ADDED, label=FreeApps 4 package:com.example.sea}"));
    }

    @Test
    public void startAndStopAreReportedAndDestroyLetsGoOfTheReceiver() {
        ActivityController<FreeAppsActivity> controller = filledScreen();
        // filledScreen has already started the activity, so exactly one screen start line exists
        // before the stop.
        assertEquals(Arrays.asList("screen start FreeAppsActivity"), logsStartingWith("screen"));

        controller.pause().stop();
        assertEquals(Arrays.asList("screen start FreeAppsActivity", "screen stop FreeAppsActivity"),
                logsStartingWith("screen"));

        FreeAppsActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.list_ads_app);
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        // The package was remembered just before destroy, so a report after it would mean the
        // receiver still ran; none may appear.
        controller.destroy();
        sendPackageBroadcast(activity, "com.example.maps");
        for (String message : logs("GmsAnalytics")) {
            assertFalse(message, message.contains("PACKAGE_ADDED"));
        }
    }

    private static List<String> logsStartingWith(String prefix) {
        // Keeps the matching GmsAnalytics lines in the order they were logged, so list equality
        // also checks that start came before stop.
        List<String> messages = new ArrayList<String>();
        for (String message : logs("GmsAnalytics")) {
            if (message.startsWith(prefix)) {
                messages.add(message);
            }
        }
        return messages;
    }
}
