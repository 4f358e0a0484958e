// Stand-in for the old Google Analytics service's tracker (com.google.android.gms.analytics), which
// is not served here: it records each event to the log (tag "GmsAnalytics") as
// "event {category=.., action=.., label=..}" so runs and tests can read them.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class m {

    /** Sends the event built by h. */
    public void a(Map<String, String> event) {
        Log.i(d.TAG, "event " + event);
    }
}
