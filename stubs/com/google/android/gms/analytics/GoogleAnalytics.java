// Stand-in for Google Analytics for Android's GoogleAnalytics: makes trackers; hits go to the log, not the network.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public final class GoogleAnalytics {
	static final String TAG = "GoogleAnalytics";
	private static GoogleAnalytics instance;

	private GoogleAnalytics() {
	}

	/** One for the app. */
	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}

	public void dispatchLocalHits() {
		Log.i(TAG, "dispatchLocalHits");
	}
}
