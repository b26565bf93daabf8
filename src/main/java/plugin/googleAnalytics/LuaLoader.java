/*
 * Corona plugin loader that gives Lua a table with init, logEvent, logScreenName and logException,
 * all backed by CoronaGoogleAnalytics. invoke registers four wrapper functions under the name it
 * is given. Each wrapper calls a private method that checks its string arguments on the Lua thread
 * and throws IllegalArgumentException for a wrong type or an empty string. init runs directly. The
 * three log calls first confirm that init has happened, then post the real send to the UI thread,
 * so they return to Lua before the hit is built. The loader also follows runtime events to create
 * and drop a task dispatcher.
 */
package plugin.googleAnalytics;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

// This corresponds to the name of the library used with require in Lua,
// here it becomes "plugin.googleAnalytics"

@SuppressWarnings({"SynchronizationOnLocalVariableOrMethodParameter"})
public class LuaLoader implements JavaFunction, CoronaRuntimeListener
{
	private CoronaRuntimeTaskDispatcher taskDispatcher;
	
	public LuaLoader() {
		CoronaEnvironment.addRuntimeListener(this);
	}
	
	private int invokeInit(LuaState L) {
		// could be better error descriptions using type information
		if( LuaType.STRING != L.type(1) )
        {
			throw new IllegalArgumentException("ERROR: googleAnalytics.init(appName, trackId): appName expected, got "+L.typeName(1));
        }
        
        final String lAppName = L.toString(1);
        
		if( LuaType.STRING != L.type(2) )
        {
			throw new IllegalArgumentException("ERROR: googleAnalytics.init(appName, trackId): trackId expected, got "+L.typeName(2));
        }
        
        final String lTrackId = L.toString(2);
		
        // Lengths are checked only after both type checks, so init("Game", "") fails with the
        // trackId-empty message rather than a type error.
        if( 0>= lAppName.length() )
        {
			throw new IllegalArgumentException("ERROR: googleAnalytics.init(appName, trackId): appName must not be empty");
        }
        
        if( 0>= lTrackId.length() )
        {
			throw new IllegalArgumentException("ERROR: googleAnalytics.init(appName, trackId): trackId must not be empty");
        }
		
		final CoronaActivity coronaActivity = CoronaEnvironment.getCoronaActivity();
        
		// Without a CoronaActivity the call is dropped silently. Otherwise init runs here, on the Lua
		// thread, so an IllegalStateException from a repeated init returns to Lua as an error.
		if (null != coronaActivity) {
			// init has run before this returns, so a log call that follows finds the tracker.
			CoronaGoogleAnalytics.init(coronaActivity,lAppName,lTrackId);
		}
		
		return 0;
	}
	
    // Follows the same pattern as invokeInit with three arguments. The type checks run in the
    // order category, action, label, then the emptiness checks run in the same order, and only the
    // first failure is reported.
    private int invokeLogEvent(LuaState L) {
		// could be better error descriptions using type information
		if( LuaType.STRING != L.type(1) )
        {
			throw new IllegalArgumentException("ERROR: googleAnalytics.logEvent(category, action,label): category expected, got "+L.typeName(1));
        }
        
        final String lCategory = L.toString(1);
        
		if( LuaType.STRING != L.type(2) )
        {
			throw new IllegalArgumentException("ERROR: googleAnalytics.logEvent(category, action,label): action expected, got "+L.typeName(2));
        }
        
        final String lAction = L.toString(2);
        
		if( LuaType.STRING != L.type(3) )
        {
			throw new IllegalArgumentException("ERROR: googleAnalytics.logEvent(category, action,label): label expected, got "+L.typeName(3));
        }
        
        final String lLabel = L.toString(3);
		
        if( 0>= lCategory.length() )
        {
			throw new IllegalArgumentException("ERROR: plugin.googleAnalytics.logEvent(category, action,label): category must not be empty");
        }
        
        if( 0>= lAction.length() )
        {
			throw new IllegalArgumentException("ERROR: plugin.googleAnalytics.logEvent(category, action,label): action must not be empty");
        }
        
        if( 0>= lLabel.length() )
        {
			throw new IllegalArgumentException("ERROR: plugin.googleAnalytics.logEvent(category, action,label): label must not be empty");
        }
		
		final CoronaActivity coronaActivity = CoronaEnvironment.getCoronaActivity();
		if (null != coronaActivity) {
			// Before init, getInstance throws here, so the error returns to Lua and not the UI thread.
			CoronaGoogleAnalytics.getInstance();
			// The three strings are final locals captured by the Runnable. The event is built and
			// sent on the UI thread after this method has already returned 0 to Lua.
			Runnable runnableActivity = new Runnable() {
				public void run() {
					CoronaGoogleAnalytics.logEvent(lCategory,lAction,lLabel);
				}
			};
			coronaActivity.runOnUiThread(runnableActivity);
		}
		
		return 0;
	}
    
    private int invokeLogScreenName(LuaState L) {
		// could be better error descriptions using type information
		if( LuaType.STRING != L.type(1) )
        {
			throw new IllegalArgumentException("ERROR: googleAnalytics.logScreenName(screenName): screenName expected, got "+L.typeName(1));
        }
        
        final String lScreenName = L.toString(1);
        
        if( 0>= lScreenName.length() )
        {
			throw new IllegalArgumentException("ERROR: googleAnalytics.logScreenName(screenName): screenName must not be empty");
        }
		
		// With no CoronaActivity, nothing is queued and no error is raised, as in logEvent.
		final CoronaActivity coronaActivity = CoronaEnvironment.getCoronaActivity();
		if (null != coronaActivity) {
			CoronaGoogleAnalytics.getInstance();
			Runnable runnableActivity = new Runnable() {
				public void run() {
					CoronaGoogleAnalytics.logScreenName(lScreenName);
				}
			};
			coronaActivity.runOnUiThread(runnableActivity);
		}
		
		return 0;
	}
    
    private int invokeLogException(LuaState L) {
		// could be better error descriptions using type information
		if( LuaType.STRING != L.type(1) )
        {
			throw new IllegalArgumentException("ERROR: googleAnalytics.invokeLogException(exception): exception expected, got "+L.typeName(1));
        }
        
        final String lException = L.toString(1);
		
        if( 0>= lException.length() )
        {
			throw new IllegalArgumentException("ERROR: plugin.googleAnalytics.invokeLogException(exception): exception must not be empty");
        }
        
		final CoronaActivity coronaActivity = CoronaEnvironment.getCoronaActivity();
        
        // The Lua string becomes the message of a plain Java Exception. Because logException runs
        // inside the Runnable, the thread name in the reported description is the UI thread's, not
        // the Lua caller's.
        final Exception javaException = new Exception(lException);
		
		if (null != coronaActivity) {
			CoronaGoogleAnalytics.getInstance();
			Runnable runnableActivity = new Runnable() {
				public void run() {
					CoronaGoogleAnalytics.logException(javaException);
				}
			};
			coronaActivity.runOnUiThread(runnableActivity);
		}
		
		return 0;
	}
	
	@Override
	public int invoke(LuaState L) {
		// A fresh set of wrappers is built on each load; their getName values become the keys of
		// the library table.
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
			new InitWrapper(),
			new LogEventWrapper(),
            new LogScreenNameWrapper(),
            new LogExceptionWrapper()
		};
		
		// Argument 1 is the module name that require passes to its loader, so the table is
		// registered under the name Lua asked for.
		String libName = L.toString( 1 ); 
		L.register(libName, luaFunctions);
		// Return the library table left on the stack by register()
		return 1; 
	}

	@Override
	public void onLoaded(CoronaRuntime runtime)
	{
		// The dispatcher is bound to the loaded runtime's Lua state; onExiting sets it back to
		// null, so it does not outlive that runtime.
		taskDispatcher = new CoronaRuntimeTaskDispatcher(runtime.getLuaState());
	}
	
	@Override
	public void onStarted(CoronaRuntime runtime) {
		
	}
	
	@Override
	public void onSuspended(CoronaRuntime runtime) {
		
	}
	
	@Override
	public void onResumed(CoronaRuntime runtime) {
		
	}
	
	@Override
	public void onExiting(CoronaRuntime runtime) {
		
		taskDispatcher = null;
	}
	
	// Each wrapper only maps one Lua-visible name to one private method and passes the Lua state
	// through unchanged.
	private class InitWrapper implements NamedJavaFunction {
		@Override
		public String getName() {
			return "init";
		}
		
		@Override
		public int invoke(LuaState L) {
			return invokeInit(L);
		}
	}
    
    private class LogEventWrapper implements NamedJavaFunction {
		@Override
		public String getName() {
			return "logEvent";
		}
		
		@Override
		public int invoke(LuaState L) {
			return invokeLogEvent(L);
		}
	}
    
    private class LogScreenNameWrapper implements NamedJavaFunction {
		@Override
		public String getName() {
			return "logScreenName";
		}
		
		@Override
		public int invoke(LuaState L) {
			return invokeLogScreenName(L);
		}
	}
    
    private class LogExceptionWrapper implements NamedJavaFunction {
		@Override
		public String getName() {
			return "logException";
		}
		
		@Override
		public int invoke(LuaState L) {
			return invokeLogException(L);
		}
	}
}
