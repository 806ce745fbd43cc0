/*
 * Extends Application to keep analytics trackers for the whole process. getTracker is
 * synchronized, so concurrent first calls for a name create only one tracker and every caller gets
 * that same instance.
 */
package org.qtproject.qt5.android.bindings;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class QtApplication extends Application
{
	private static final String PROPERTY_ID = "YOUR_ANALYTICS_PROPERTY_ID";

	public enum TrackerName
	{
		APP_TRACKER
	}

	private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	// One tracker per name, made on first use and kept.
	public synchronized Tracker getTracker(TrackerName trackerId)
	{
		if (!mTrackers.containsKey(trackerId))
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
		return mTrackers.get(trackerId);
	}
}
