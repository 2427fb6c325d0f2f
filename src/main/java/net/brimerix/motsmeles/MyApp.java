/*
 * Keeps one analytics tracker per TrackerName. It is made on the first getTracker call for that
 * name and reused after that.
 */
package net.brimerix.motsmeles;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class MyApp extends Application {

	// the analytics property that the hits go to
	private static final String PROPERTY_ID = "UA-00000000-1";

	public enum TrackerName {
		GLOBAL_TRACKER
	}

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Synchronized so that two threads asking at once cannot both build a tracker for one name.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId,
					GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
		}
		return mTrackers.get(trackerId);
	}
}
