/*
 * Checks the app's Metaps wiring by reading the lines that the stub SDK writes to the log under
 * the tag Metaps. Measurement starts when the launcher comes up and stops only when it is
 * destroyed, and main.lua gets enterPriseMetaps.MetapsFunction, which picks trackSpend,
 * trackPurchase or trackEvent from a table's eventType. The launcher and its Lua state L come from
 * LauncherFixture, and that fixture resets the engine's statics after each test.
 */
package jp.co.cyvalia.games.newgate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CoronaApplicationTest extends LauncherFixture {
	@Test
	public void appStartInitializesMetapsAndJoinsTheRuntime() {
		// These lines are already logged before any activity is built, so Metaps is set up when
		// Robolectric creates the application.
		assertEquals(Arrays.asList("initialize YOUR_METAPS_APPLICATION_ID", "setLogEnabled true"), logs("Metaps"));
		startLauncher();
		assertEquals("enterprise onLoaded", logs("CoronaEnterPrise").get(1));
	}

	@Test
	public void runtimeLoadedRegistersMetapsFunctionAndLeavesTheStackBalanced() {
		startLauncher();
		// An empty stack gives null here, so neither the load listeners nor main.lua left values
		// behind on L.
		assertNull(L.type(1));
		assertEquals("function", lua("return type(enterPriseMetaps.MetapsFunction)"));
	}

	@Test
	public void measurementStartsAndStopsWithTheRuntime() {
		startLauncher();
		assertEquals("start", last(logs("Metaps")));
		// Pausing and stopping the launcher leave measurement running.
		launcher.pause().stop();
		assertEquals("start", last(logs("Metaps")));
		// Destroying it makes the runtime exit, and only then does stop get logged.
		launcher.destroy();
		assertEquals("stop", last(logs("Metaps")));
	}

	@Test
	public void metapsFunctionSendsSpendPurchaseOrEvent() {
		startLauncher();
		ShadowLog.clear();
		lua("local f = enterPriseMetaps.MetapsFunction\n"
				+ "f{eventType='items', category='gold', name='potion', value=5}\n"
				+ "f{eventType='products', category='gems', name='JPY', value='120'}\n"
				+ "f{eventType='play', category='stage', name='clear', value='12.7'}\n"
				+ "f{category='stage', name='start'}");
		// value 5 goes to trackSpend as 5. For products, '120' becomes 120.0 and the name moves to
		// the end as the third argument. '12.7' is cut down to 12. With no eventType and no value,
		// trackEvent gets only the category and the name.
		assertEquals(Arrays.asList("trackSpend gold potion 5", "trackPurchase gems 120.0 JPY",
				"trackEvent stage clear 12", "trackEvent stage start"), logs("Metaps"));
	}

	@Test
	public void metapsFunctionSkipsOtherKeysAndSwallowsBadCalls() {
		startLauncher();
		ShadowLog.clear();
		// A call with a string instead of a table, and a value of 'ten', both return normally
		// (pcall gives true) and log nothing.
		assertEquals("true true", lua("return tostring(pcall(enterPriseMetaps.MetapsFunction, 'items')) .. ' '"
				+ " .. tostring(pcall(enterPriseMetaps.MetapsFunction, {eventType='items', value='ten'}))"));
		assertEquals(Collections.emptyList(), logs("Metaps"));
		// Entries with a boolean key and entries in the array part are skipped, and the string
		// keys are still read.
		lua("enterPriseMetaps.MetapsFunction{[true]='x', 'y', eventType='items', category='gold', name='potion', value=1}");
		assertEquals(Arrays.asList("trackSpend gold potion 1"), logs("Metaps"));
	}

	@Test
	public void sampleScreenMeasuresAndReportsThePurchase() {
		ShadowLog.clear();
		ActivityController<SampleActivity> sample = Robolectric.buildActivity(SampleActivity.class).setup();
		assertEquals("start", last(logs("Metaps")));
		((ViewGroup) sample.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertEquals("trackPurchase メタップステスト 100.0 JPY", last(logs("Metaps")));
		// Unlike the launcher, the sample screen stops measuring as soon as it is stopped.
		sample.pause().stop();
		assertEquals("stop", last(logs("Metaps")));
	}

	/**
	 * Throws on an empty list, because get(-1) is out of range.
	 */
	private static String last(List<String> messages) {
		return messages.get(messages.size() - 1);
	}
}
