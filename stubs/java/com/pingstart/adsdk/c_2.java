// Stand-in for the PingStart ad network's client (com.pingstart.adsdk), which loads the ads of the
// free-apps screen: the ad service is not available here, so a load answers "no fill" on the main
// looper. Called members only, under the names the app calls.
package com.pingstart.adsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pingstart.adsdk.a.a;

import java.util.ArrayList;
import java.util.List;

public class c_2 {

    /** Set only by tests: the ads a load answers with; null or empty (the default) answers no fill. */
    public static List<a> ads;

    private AdsListener adsListener;

    public c_2(Context context) {
    }

    /** Loads the ads; the listener hears the answer later, on the main looper. */
    public void a(AdsListener listener) {
        adsListener = listener;
        final List<a> answer = ads == null ? null : new ArrayList<a>(ads);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adsListener == null) {
                    return;
                }
                if (answer == null || answer.isEmpty()) {
                    adsListener.onAdsError("No fill");
                } else {
                    adsListener.onAdsLoaded(answer);
                }
            }
        });
    }

    /** Destroys the client: no answer reaches the app after this. */
    public void a() {
        adsListener = null;
    }
}
