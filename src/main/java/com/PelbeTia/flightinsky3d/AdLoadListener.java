package com.PelbeTia.flightinsky3d;

import android.util.Log;
import android.view.View;

import com.pingstart.adsdk.AdsListener;
import com.pingstart.adsdk.a.a;

import java.util.List;

// The ad network's answer: with ads, fills the list and hides the bar; without, both stay
public class AdLoadListener implements AdsListener
{
	/**
	 * The screen whose list, adapter and progress bar this listener fills in.
	 */
	FreeAppsActivity activity;

	public AdLoadListener(FreeAppsActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Each answer is added to the screen's own list, and the adapter is built over that same list
	 * rather than a copy.
	 */
	@Override
	public void onAdsLoaded(List<a> ads)
	{
		activity.apps.addAll(ads);
		activity.adapter = new AppListAdapter(activity, activity.getBaseContext(), activity.apps);
		activity.adsListView.setAdapter(activity.adapter);
		activity.progressBar.setVisibility(View.GONE);
	}

	/**
	 * On error the bar stays visible and the list gets no adapter.
	 */
	@Override
	public void onAdsError(String error)
	{
		Log.d("FreeApps", "no ads: " + error);
	}
}
