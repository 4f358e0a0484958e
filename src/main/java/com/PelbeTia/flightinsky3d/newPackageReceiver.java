package com.PelbeTia.flightinsky3d;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Reports a package broadcast (added, removed) for the package the screen remembered
public class newPackageReceiver extends BroadcastReceiver
{
	int eventType;      // kind of event reported
	String packageUri;  // "package:<name>" of the remembered package
	String source;      // the screen that remembered it

	/**
	 * A package with the same data string as the one remembered is reported, e.g. label "FreeApps
	 * 4 package:com.example.sea". While nothing is remembered the equals fails, so nothing is
	 * reported.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getDataString().equals(packageUri))
		{
			FreeAppsActivity.trackEvent(intent.getAction(), source + " " + eventType + " " + packageUri);
		}
	}
}
