// Stand-in for the old Google Analytics service (com.google.android.gms.analytics), which is not
// served here: it records screen start and stop to the log (tag "GmsAnalytics") so runs and tests
// can read them. Called members only, under the names the app calls.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class d {

    /** The log tag every recorded screen and event is written under. */
    public static final String TAG = "GmsAnalytics";

    private static d instance;

    private String screen;

    /** The one instance. */
    public static synchronized d a(Context context) {
        if (instance == null) {
            instance = new d();
        }
        return instance;
    }

    /** Screen start: "screen start <activity class>". */
    public void a(Activity activity) {
        screen = activity.getClass().getSimpleName();
        Log.i(TAG, "screen start " + screen);
    }

    /** Screen stop: "screen stop <activity class>". */
    public void c() {
        Log.i(TAG, "screen stop " + screen);
    }
}
