package com.PelbeTia.flightinsky3d;

import android.app.Application;

import com.google.android.gms.analytics.m;

import java.util.HashMap;

// The application: holds one analytics tracker per TrackerId, made when first asked for
public class Tracking extends Application
{
	HashMap<TrackerId, m> trackers = new HashMap<TrackerId, m>();

	/**
	 * Synchronized so that two callers asking for the same id at once share one tracker.
	 */
	synchronized m getTracker(TrackerId trackerId)
	{
		if (!trackers.containsKey(trackerId))
		{
			trackers.put(trackerId, new m());
		}
		return trackers.get(trackerId);
	}
}
