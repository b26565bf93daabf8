// Stand-in for the Corona engine's CoronaEnvironment: the runtime listeners and the current CoronaActivity.
package com.ansca.corona;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CoronaEnvironment {
	/** Copied on write, so that a listener added while an event goes out does not break the loop. */
	static final List<CoronaRuntimeListener> listeners = new CopyOnWriteArrayList<CoronaRuntimeListener>();
	static CoronaActivity coronaActivity;

	private CoronaEnvironment() {
	}

	public static void addRuntimeListener(CoronaRuntimeListener listener) {
		listeners.add(listener);
	}

	/** The launcher activity while it is alive, else null. */
	public static CoronaActivity getCoronaActivity() {
		return coronaActivity;
	}
}
