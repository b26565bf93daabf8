// Stand-in for the Corona engine's CoronaActivity, the launcher: it runs the app's main.lua in a new runtime
// and tells the runtime listeners of its life. It draws nothing.
package com.ansca.corona;

import android.app.Activity;
import android.os.Bundle;

import com.naef.jnlua.LuaState;

import java.io.IOException;
import java.io.InputStream;

public class CoronaActivity extends Activity {
	private CoronaRuntime runtime;
	private boolean paused;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CoronaEnvironment.coronaActivity = this;
		runtime = new CoronaRuntime();
		for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
			listener.onLoaded(runtime);
		}
		LuaState L = runtime.getLuaState();
		// This stub loads and calls main.lua synchronously in onCreate, on the calling thread. The
		// engine runs Lua on a thread of its own instead.
		try (InputStream mainLua = getAssets().open("main.lua")) {
			L.load(mainLua, "@main.lua");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		L.call(0, 0);
		for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
			listener.onStarted(runtime);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
			listener.onSuspended(runtime);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (paused) {
			paused = false;
			for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
				listener.onResumed(runtime);
			}
		}
	}

	@Override
	protected void onDestroy() {
		for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
			listener.onExiting(runtime);
		}
		CoronaEnvironment.coronaActivity = null;
		super.onDestroy();
	}
}
