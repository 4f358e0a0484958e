package com.PelbeTia.flightinsky3d;

import android.view.View;
import android.widget.AdapterView;

import com.pingstart.adsdk.a.a;

import app.sunrise.AppUtils;

// A tap on an app: remembers its package for the receiver, tracks the tap and opens its listing
public class ItemClickListener implements AdapterView.OnItemClickListener
{
	FreeAppsActivity activity;

	public ItemClickListener(FreeAppsActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Remembers the package before opening the listing so a broadcast that follows the store visit
	 * can match it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		a ad = (a) parent.getItemAtPosition(position);
		FreeAppsActivity.setPendingPackage(activity, ad.packageName);
		FreeAppsActivity.trackEvent("click", ad.packageName);
		AppUtils.openStoreListing(activity, ad.packageName);
	}
}
