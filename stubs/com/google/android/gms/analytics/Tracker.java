// Stand-in for Google Play services' analytics tracker, which no registry here serves: it
// logs each hit under its tracking id instead of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void send(Map<String, String> hit) {
		// Unlike the Play services tracker, adds no tracker-level fields to the hit.
		Log.i("Tracker", trackingId + " " + hit);
	}
}
