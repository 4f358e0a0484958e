package com.PelbeTia.flightinsky3d;

// The analytics trackers the application hands out (Tracking.getTracker)
public enum TrackerId
{
	/**
	 * The only key Tracking.getTracker is given.
	 */
	APP_TRACKER
}
