/*
 * Holds one process-wide Google Analytics tracker for the Corona plugin and sends event,
 * screen-view and exception hits through it. init must run exactly once before any other call. It
 * builds the singleton from an app name and tracking id and creates the APP tracker. After that,
 * the static log methods fetch the singleton and its cached tracker for each hit. A second init,
 * or any log call before init, throws IllegalStateException.
 */
package plugin.googleAnalytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public class CoronaGoogleAnalytics
{
    
	/**
	 * Application context, so the singleton does not keep the Activity passed to init alive.
	 */
	private final Context mContext;
	private static CoronaGoogleAnalytics sInstance;
    static Tracker gtracker;
	/**
	 * Trackers are built lazily, one per Target, and reused afterwards; get is synchronized so two
	 * threads cannot both create one.
	 */
	private final Map<Target, Tracker> mTrackers = new HashMap<Target, Tracker>();
	
	private String appname;
    
    private String track_id;
    
	private CoronaGoogleAnalytics(Context context, String name, String trackid)
	{
		mContext = context.getApplicationContext();
        appname = name;
        track_id = trackid;
	}
	
	public static synchronized void init(Context context, String name, String trackid)
	{
		if (null != sInstance)
		{
			throw new IllegalStateException("ERROR: googleAnalytics Extra call to init analytics trackers");
		}
		
		sInstance = new CoronaGoogleAnalytics(context,name,trackid);
        gtracker = sInstance.get(Target.APP);
	}
	
	public static synchronized CoronaGoogleAnalytics getInstance()
	{	
		if (null == sInstance)
        {
            throw new IllegalStateException("ERROR: googleAnalytics Call init() before getInstance()");
        }
		
        return sInstance;
	}

    /*
     logEvent(category, action, label)
     */
    public static void logEvent(String category, String action, String label)
    {
        Tracker t = CoronaGoogleAnalytics.getInstance().get(Target.APP);
        
        t.send(new HitBuilders.EventBuilder()
               .setCategory(category)
               .setAction(action)
               .setLabel(label)
               .build());
    }
    
    public static void logScreenName(String screenName)
    {
        Tracker t = CoronaGoogleAnalytics.getInstance().get(Target.APP);
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
        // The screen name stays set on the tracker for later hits. dispatchLocalHits sends the
        // queued hits now instead of waiting for the library's periodic dispatch.
        GoogleAnalytics.getInstance(CoronaGoogleAnalytics.getInstance().mContext).dispatchLocalHits();
    }
    
    public static void logException(Exception e)
    {
        // A null exception sends nothing. Otherwise the description comes from the current
        // thread's name and the exception, and the hit is marked non-fatal.
        if (e != null)
        {
            Tracker t = CoronaGoogleAnalytics.getInstance().get(Target.APP);
            t.send(new HitBuilders.ExceptionBuilder()
                   .setDescription(new StandardExceptionParser(CoronaGoogleAnalytics.getInstance().mContext, null)
                                   // Context and optional collection of package names
                                   // to be used in reporting the exception.
                                   
                                   .getDescription(Thread.currentThread().getName(), e)) // The name of the thread on which the exception occurred.
                                   
                                   .setFatal(false)
                                   .build());
        }
    }
    
    public synchronized Tracker get(Target target)
	{
		if (!mTrackers.containsKey(target))
		{
			Tracker tracker;
			
			switch (target)
			{
				case APP:
					tracker = GoogleAnalytics.getInstance(mContext).newTracker(track_id);
					tracker.setAppName(appname);
                    // The session timeout is 300 seconds, and a sample rate of 100.0 sends every
                    // hit instead of a fraction of them.
                    tracker.setSessionTimeout(300L);
                    tracker.enableAutoActivityTracking(true);
                    tracker.enableExceptionReporting(true);
                    tracker.setSampleRate(100.0);
					
					mTrackers.put(target, tracker);
					
					break;
                    
				// Only APP has a case, so any constant added to Target without its own case
				// reaches this throw.
				default:
					throw new IllegalArgumentException("ERROR: googleAnalytics Unhandled analytics target " + target);
			}
		}
		
		return mTrackers.get(target);
	}

	
	public enum Target
	{
		APP,
	}
}
