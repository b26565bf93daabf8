/*
 * Initializes Metaps when the Android process starts and gives Lua one Java function once the
 * Corona runtime has loaded. onCreate initializes Metaps and then registers a runtime listener.
 * onLoaded publishes a global table named enterPriseMetaps that holds MetapsFunction. The listener
 * starts Analytics when the runtime starts and stops it when the runtime exits.
 */
package jp.co.cyvalia.games.newgate;

import android.app.Application;
import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.metaps.analytics.Analytics;
import com.metaps.common.Metaps;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class CoronaApplication extends Application {

	private static final String APPLICATION_ID = "YOUR_METAPS_APPLICATION_ID";

	@Override
	public void onCreate() {

        Metaps.initialize(this, APPLICATION_ID);
        Analytics.setLogEnabled(true);
		Log.d("CoronaEnterPrise", "enterprise onCreate");

		CoronaEnvironment.addRuntimeListener(new CoronaRuntimeEventHandler());
	}
 
	private class CoronaRuntimeEventHandler implements CoronaRuntimeListener {

		@Override
		public void onLoaded( CoronaRuntime runtime )
		{
			Log.d( "CoronaEnterPrise", "enterprise onLoaded" );
			final String PLUGIN_NAME = "enterPriseMetaps";

			// コロナプラグインの作成
			NamedJavaFunction[] demoLibs = new NamedJavaFunction[] { new MetapsFunction() };

			// プラグイン登録
			LuaState L = runtime.getLuaState();
			L.register(PLUGIN_NAME, demoLibs);
			// register leaves the new library table on the Lua stack; popping it returns the stack
			// to the depth it had when onLoaded began.
			L.pop(1);
		}

		@Override
		public void onStarted( CoronaRuntime runtime ){
			Analytics.start(getApplicationContext());
		}

		@Override
		public void onSuspended( CoronaRuntime runtime ){}

		@Override
		public void onResumed( CoronaRuntime runtime ){}

		@Override
		public void onExiting( CoronaRuntime runtime ) {
			Analytics.stop(getApplicationContext());
		}
	}
}
