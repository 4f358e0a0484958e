// Stand-in for the old Google Analytics service's event builder (com.google.android.gms.analytics),
// which is not served here. Called members only, under the names the app calls.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class h {

    private final Map<String, String> event = new LinkedHashMap<String, String>();

    public h a(String category) {
        event.put("category", category);
        return this;
    }

    public h b(String action) {
        event.put("action", action);
        return this;
    }

    public h c(String label) {
        event.put("label", label);
        return this;
    }

    /** The built event. */
    public Map<String, String> a() {
        return new LinkedHashMap<String, String>(event);
    }
}
