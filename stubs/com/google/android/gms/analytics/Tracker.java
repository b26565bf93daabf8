// Stand-in for Google Analytics for Android's Tracker: send() logs the hit with the tracker's fields.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private final String trackingId;
	private String appName;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * These settings are ignored here, while the library's Tracker applies them to later hits.
	 */
	public void setSessionTimeout(long sessionTimeout) {
	}

	public void enableAutoActivityTracking(boolean enabled) {
	}

	public void enableExceptionReporting(boolean enabled) {
	}

	public void setSampleRate(double sampleRate) {
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Log.i(GoogleAnalytics.TAG, "send " + hit + " trackingId=" + trackingId + " appName=" + appName
				+ " screenName=" + screenName);
	}
}
