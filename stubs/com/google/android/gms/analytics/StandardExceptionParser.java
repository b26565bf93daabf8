// Stand-in for Google Analytics for Android's StandardExceptionParser: describes an exception for a hit.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {
	public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
	}

	/** The exception's class and message, and the thread's name. */
	public String getDescription(String threadName, Throwable t) {
		return t + " (thread " + threadName + ")";
	}
}
