package jp.co.cyvalia.games.newgate;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.LuaState;

import plugin.googleAnalytics.CoronaGoogleAnalytics;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app's launcher under Robolectric, keeps its runtime's Lua state, and clears the engine's
 * static listeners and current activity and the analytics singleton after each test, since Robolectric's
 * sandbox outlives a test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LauncherFixture {
	protected ActivityController<CoronaActivity> launcher;
	protected LuaState L;

	/** Creates, starts and resumes the launcher, which runs main.lua. */
	protected void startLauncher() {
		CoronaEnvironment.addRuntimeListener(new CoronaRuntimeListener() {
			public void onLoaded(CoronaRuntime runtime) {
				L = runtime.getLuaState();
			}

			public void onStarted(CoronaRuntime runtime) {}

			public void onSuspended(CoronaRuntime runtime) {}

			public void onResumed(CoronaRuntime runtime) {}

			public void onExiting(CoronaRuntime runtime) {}
		});
		launcher = Robolectric.buildActivity(CoronaActivity.class).setup();
	}

	/** Runs a Lua chunk in the launcher's runtime and answers its first result as text. */
	protected String lua(String chunk) {
		L.load(new ByteArrayInputStream(chunk.getBytes(StandardCharsets.UTF_8)), "=test");
		L.call(0, 1);
		String result = L.toString(-1);
		L.pop(1);
		return result;
	}

	protected static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@After
	public void resetEngine() throws Exception {
		((List<?>) staticField(CoronaEnvironment.class, "listeners").get(null)).clear();
		staticField(CoronaEnvironment.class, "coronaActivity").set(null, null);
		staticField(CoronaGoogleAnalytics.class, "sInstance").set(null, null);
	}

	protected static Field staticField(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
