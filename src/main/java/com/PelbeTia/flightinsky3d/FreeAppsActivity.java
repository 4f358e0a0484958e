/*
 * Shows a list of apps with a loading spinner, a banner ad and analytics events, and listens for
 * package install and removal broadcasts. onCreate registers the package receiver, stores the
 * shared tracker in a static field, starts the banner load and attaches listener objects to the
 * list, the banner and adSdk. onResume fills the list once apps has entries. The static helpers
 * let outside objects set the package the receiver reports and send events. onDestroy undoes what
 * onCreate set up.
 */
package com.PelbeTia.flightinsky3d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdView;
import com.pingstart.adsdk.a.a;
import com.pingstart.adsdk.c_2;

import java.util.ArrayList;
import java.util.List;

public class FreeAppsActivity extends Activity
{
	ListView adsListView;   // the listview
	AppListAdapter adapter;     // list adapter
	List apps = new ArrayList<Object>();      // app list
	String packageName;
	newPackageReceiver packageReceiver;
	ProgressBar progressBar;       // progress bar
	/**
	 * Static so the static trackEvent can reach it; it is set in onCreate, so it stays null until
	 * the first onCreate runs.
	 */
	static com.google.android.gms.analytics.m tracker; // tracker reference
	private AdView adView;  // ad sdk references
    private c_2 adSdk;   // ad client references

	// Registers the given ad with this activity and a listener for it
	static void registerAd(FreeAppsActivity activity, a ad)
	{
		ad.a(activity, new AdRegisterListener(activity));
	}

	public static void trackEvent(String action, String label)
	{
		// If tracker is still null, the NullPointerException is caught and the event is silently
		// dropped.
		try
		{
			tracker.a(new com.google.android.gms.analytics.h().
					a("uni_action_FreeApps").
					b(action).
					c(label).
					a());
		} catch (NullPointerException e)
		{
		}
	}

	// Remembers the package the receiver should report for this screen
	static void setPendingPackage(FreeAppsActivity activity, String packageName)
	{
		activity.packageReceiver.eventType = 4;
		// The prefix matches the package data scheme the receiver filters on; for example
		// com.example.game becomes package:com.example.game.
		activity.packageReceiver.packageUri = "package:" + packageName;
		activity.packageReceiver.source = "FreeApps";
		Log.d("PackageName", "" + activity.packageReceiver.packageUri);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			// Loads the AsyncTask class on the thread running onCreate; any failure is ignored and
			// startup continues.
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore)
		{
		}
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_VIEW);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry package: URIs, so without this scheme the added and removed
		// actions would never match.
		intentFilter.addDataScheme("package");
		packageReceiver = new newPackageReceiver();
		registerReceiver(packageReceiver, intentFilter);

		tracker = ((Tracking) getApplication()).getTracker(TrackerId.APP_TRACKER);  // get tracker instance

		// Look up the AdView as a resource and load a request.
		adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().addTestDevice("8BC3208791F8BF1F4F6F3BE3BB5A6442").build());   // add adview testing mode
		adView.setAdListener(new AdEventListener(this));

		adsListView = findViewById(R.id.list_ads_app);
		adsListView.setOnItemClickListener(new ItemClickListener(this));
		progressBar = findViewById(R.id.progressbar_loading);
		progressBar.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);


//          ad client android
            adSdk = new c_2(FreeAppsActivity.this);
			adSdk.a(new AdLoadListener(FreeAppsActivity.this));
        	// ad client end
	}

	@Override
	protected void onDestroy()
	{
		if (adView != null)
		{
			adView.destroy();
		}

		if (packageReceiver != null)
		{
			// Balances the registerReceiver call in onCreate; without it the receiver would leak
			// when the activity is destroyed.
			unregisterReceiver(packageReceiver);
		}

            adSdk.a();

		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// apps starts empty, so the spinner stays visible until entries exist; after that, each
		// resume rebuilds the adapter and hides the spinner.
		if (apps.size() != 0)
		{
			adapter = new AppListAdapter(FreeAppsActivity.this,
					getBaseContext(), apps);
			adsListView.setAdapter(adapter);
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		com.google.android.gms.analytics.d.a((Context) this).a(this);

	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Paired with the call in onStart, so the two analytics calls bracket the time the screen
		// is visible.
		com.google.android.gms.analytics.d.a((Context) this).c();
	}
}
