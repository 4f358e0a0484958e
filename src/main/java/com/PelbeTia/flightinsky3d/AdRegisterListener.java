package com.PelbeTia.flightinsky3d;

import android.util.Log;

import com.pingstart.adsdk.RegisterListener;
import com.pingstart.adsdk.a.a;

// Told by the ad network that an ad shown on the free-apps screen is registered
public class AdRegisterListener implements RegisterListener
{
	FreeAppsActivity activity;

	public AdRegisterListener(FreeAppsActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Fires for each call to FreeAppsActivity.registerAd made while drawing rows.
	 */
	@Override
	public void onAdRegistered(a ad)
	{
		Log.d("FreeApps", "ad shown: " + ad.packageName);
	}
}
