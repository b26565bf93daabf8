/*
 * Exercises the googleAnalytics plugin as Lua sees it: require reaches the plugin through the
 * runtime's searcher, and each library function checks its arguments and then drives the stub
 * tracker. The stub tracker writes each hit to the log under the tag GoogleAnalytics. Each test
 * begins with a launched runtime, no tracker and an empty log, so the first logged line belongs to
 * the test.
 */
package plugin.googleAnalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import jp.co.cyvalia.games.newgate.LauncherFixture;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

public class LuaLoaderTest extends LauncherFixture {
	private static final String GA = "local ga = require 'plugin.googleAnalytics'\n";

	/** main.lua has initialized the tracker: each test starts from none. */
	@Before
	public void launchWithoutTracker() throws Exception {
		startLauncher();
		staticField(CoronaGoogleAnalytics.class, "sInstance").set(null, null);
		// Drops whatever startup logged, so log indexes start at the test's own hits.
		ShadowLog.clear();
	}

	@Test
	public void requireGivesTheLibrary() {
		assertEquals("function function function function", lua(GA
				+ "return type(ga.init)..' '..type(ga.logEvent)..' '..type(ga.logScreenName)..' '..type(ga.logException)"));
	}

	/** Run from a thread of its own, as the engine runs Lua: a log before init and a second init are Lua errors. */
	@Test
	public void initMakesTheTrackerOnceOnly() throws Exception {
		// A one-slot array carries the chunk's result out of the lambda.
		final String[] errors = new String[1];
		Thread luaThread = new Thread(() -> errors[0] = lua(GA
				+ "local before = select(2, pcall(ga.logScreenName, 'title'))\n"
				+ "ga.init('Quest', 'UA-1-2') ga.logScreenName('title')\n"
				+ "return tostring(before) .. ' ' .. tostring((select(2, pcall(ga.init, 'Other', 'UA-9-9'))))"));
		luaThread.start();
		luaThread.join();
		// Idles the main looper so that anything handed to it from the Lua thread runs before the
		// log is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The screen-name call made before init logged nothing. The first hit therefore carries
		// the tracking id and app name from the first init, not from the rejected second one.
		assertTrue(logs("GoogleAnalytics").get(0).endsWith("trackingId=UA-1-2 appName=Quest screenName=title"));
		// errors[0] holds the two error texts joined by a space. It doubles as the failure
		// message.
		assertTrue(errors[0], errors[0].contains("Call init() before") && errors[0].contains("Extra call to init"));
	}

	@Test
	public void logEventSendsAnEventHit() {
		lua(GA + "ga.init('Quest', 'UA-1-2') ga.logEvent('battle', 'win', 'stage 1')");
		assertTrue(logs("GoogleAnalytics").get(0).startsWith("send {hitType=event, category=battle, action=win, label=stage 1}"));
	}

	@Test
	public void logScreenNameSendsAScreenViewAndDispatches() {
		lua(GA + "ga.init('Quest', 'UA-1-2') ga.logScreenName('shop')");
		List<String> hits = logs("GoogleAnalytics");
		// A screen view sends one hit and then dispatches, which makes two lines.
		assertEquals(2, hits.size());
		assertTrue(hits.get(0).startsWith("send {hitType=screenview}") && hits.get(0).endsWith("screenName=shop"));
		assertEquals("dispatchLocalHits", hits.get(1));
	}

	@Test
	public void logExceptionSendsANonFatalHitWithTheMessage() {
		lua(GA + "ga.init('Quest', 'UA-1-2') ga.logException('save file not found')");
		String hit = logs("GoogleAnalytics").get(0);
		// The description is the exception's text, as the stub parser builds it, so the message
		// follows java.lang.Exception:.
		assertTrue(hit, hit.startsWith("send {hitType=exception, description=java.lang.Exception: save file not found"));
		assertTrue(hit, hit.contains("fatal=false}"));
	}

	@Test
	public void badArgumentsRaiseALuaErrorNamingThem() {
		// Each pair gives a call and a fragment of the error it must raise.
		for (String[] call : Arrays.asList(
				new String[] {"init()", "appName expected"},
				new String[] {"init('Quest', 5)", "trackId expected, got number"},
				new String[] {"init('Quest', '')", "trackId must not be empty"},
				new String[] {"logEvent('battle', 'win')", "label expected, got no value"},
				new String[] {"logEvent('battle', {}, 'stage 1')", "action expected, got table"},
				new String[] {"logEvent('', 'win', 'stage 1')", "category must not be empty"},
				new String[] {"logScreenName()", "screenName expected"},
				new String[] {"logScreenName(true)", "screenName expected, got boolean"},
				new String[] {"logScreenName('')", "screenName must not be empty"},
				new String[] {"logException()", "exception expected"},
				new String[] {"logException(5)", "exception expected, got number"},
				new String[] {"logException('')", "exception must not be empty"})) {
			// The pcall turns the raised error into a message, giving text such as false followed
			// by the error.
			String result = lua(GA + "local ok, message = pcall(function() ga." + call[0] + " end)\n"
					+ "return tostring(ok) .. ' ' .. message");
			assertTrue(result, result.startsWith("false ") && result.contains(call[1]));
		}
		// None of the rejected calls reached the tracker.
		assertEquals(0, logs("GoogleAnalytics").size());
	}
}
