/*
 * Reports the banner's outcomes through FreeAppsActivity.trackEvent: a load logs SMART_BANNER_LOAD
 * true, a failure with any error code logs false, and leaving the app counts as a click.
 */
package com.PelbeTia.flightinsky3d;

import com.google.android.gms.ads.AdListener;

// The free-apps screen's banner listener: tracks its load, failure and click
public class AdEventListener extends AdListener
{
	FreeAppsActivity activity;

	public AdEventListener(FreeAppsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAdLoaded()
	{
		FreeAppsActivity.trackEvent("SMART_BANNER_LOAD", "true");
	}

	@Override
	public void onAdFailedToLoad(int errorCode)
	{
		FreeAppsActivity.trackEvent("SMART_BANNER_LOAD", "false");
	}

	@Override
	public void onAdLeftApplication()
	{
		FreeAppsActivity.trackEvent("SMART_BANNER", "click");
	}
}
