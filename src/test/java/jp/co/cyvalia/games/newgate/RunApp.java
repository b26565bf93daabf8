package jp.co.cyvalia.games.newgate;

import com.ansca.corona.CoronaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as Android would: mvn -B test -Dtest=RunApp -Drobolectric.logging=stdout */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
	@Test
	public void run() {
		Robolectric.buildActivity(CoronaActivity.class).setup().pause().stop().destroy();
	}
}
