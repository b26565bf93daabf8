// Stand-in for the Metaps SDK's Metaps: logs what it is handed; nothing goes over the network.
package com.metaps.common;

import android.content.Context;
import android.util.Log;

public final class Metaps {
	public static final String TAG = "Metaps";

	private Metaps() {
	}

	public static void initialize(Context context, String applicationId) {
		Log.i(TAG, "initialize " + applicationId);
	}
}
