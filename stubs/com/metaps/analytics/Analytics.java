// Stand-in for the Metaps SDK's Analytics: each call logs what it is handed under Metaps.TAG; nothing goes over
// the network.
package com.metaps.analytics;

import android.content.Context;
import android.util.Log;

import static com.metaps.common.Metaps.TAG;

public final class Analytics {
	private Analytics() {
	}

	public static void setLogEnabled(boolean enabled) {
		Log.i(TAG, "setLogEnabled " + enabled);
	}

	public static void start(Context context) {
		Log.i(TAG, "start");
	}

	public static void stop(Context context) {
		Log.i(TAG, "stop");
	}

	public static void trackSpend(String category, String name, int value) {
		Log.i(TAG, "trackSpend " + category + " " + name + " " + value);
	}

	public static void trackPurchase(String category, double value, String name) {
		Log.i(TAG, "trackPurchase " + category + " " + value + " " + name);
	}

	public static void trackEvent(String category, String name) {
		Log.i(TAG, "trackEvent " + category + " " + name);
	}

	public static void trackEvent(String category, String name, int value) {
		Log.i(TAG, "trackEvent " + category + " " + name + " " + value);
	}
}
