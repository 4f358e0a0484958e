// Stand-in for one ad of the PingStart ad network (com.pingstart.adsdk): the ad service is not
// available here, so ads come only from a test (c_2.ads). Called members only, under the names the
// app calls.
package com.pingstart.adsdk.a;

import android.content.Context;

import com.pingstart.adsdk.RegisterListener;

public class a {

    /** The offered app's title and package name. */
    public final String title;
    public final String packageName;

    public a(String title, String packageName) {
        this.title = title;
        this.packageName = packageName;
    }

    /** Registers this ad as shown in the given context; the listener is told at once. */
    public void a(Context context, RegisterListener listener) {
        listener.onAdRegistered(this);
    }
}
