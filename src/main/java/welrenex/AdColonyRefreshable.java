/*
 * Loads one AdColony video ad per refresh call. refresh reads the zone and app ids from the
 * partner account string and restarts a lazily created AdColonySession. It then blocks the calling
 * thread, polling until the zone is ready or a timeout passes. The static setActivity records the
 * current Activity and pushes it to every live session in the shared sessions set. Each failure
 * returns its own NoAd type, and any Throwable is caught and becomes ErrorNoAd.
 */
package welrenex;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.welrenex.android.configuration.AdSpec;
import com.welrenex.android.configuration.PostitialControlObject;
import com.welrenex.android.configuration.Refreshable;
import com.welrenex.context.WelreNexContext;
import com.welrenex.data.pojos.TerminationType;
import com.jirbo.adcolony.AdColonyVideoAd;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import llc.ufwa.util.StopWatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdColonyRefreshable implements Refreshable {
	static final Logger log = LoggerFactory.getLogger(AdColonyRefreshable.class);
	
	private final PostitialControlObject controlObject;
	private final Context context;
	private final WelreNexContext iqContext;
	
	/**
	 * Created on the first refresh that has both ids and reused after that, so it keeps the zone
	 * and app id of that first refresh.
	 */
	public AdColonySession session;
	private String appId = null;
	private String zoneId = null;

	/**
	 * Holds weak references, so registering a session does not keep it alive. Access is guarded by
	 * synchronizing on the set itself.
	 */
	public static Set<WeakReference<AdColonySession>> sessions = new HashSet<WeakReference<AdColonySession>>();
	private static final Object lock = new Object();
	/**
	 * The last Activity given to setActivity, or null after a pause. refresh passes it to the
	 * session when it is not null.
	 */
	private static Activity activity;

	public AdColonyRefreshable(Context context, WelreNexContext iqContext, PostitialControlObject controlObject) {
		this.controlObject = controlObject;
		this.context = context;
		this.iqContext = iqContext;
	}
	
    /**
     * Takes the class monitor, then lock, then the sessions monitor, in that order. A null
     * Activity clears each session's Activity instead of setting it.
     */
    public static synchronized void setActivity(Activity activity) {
        synchronized (lock) {
            AdColonyRefreshable.activity = activity;
            synchronized (sessions) {
                // Cleared references are gathered into a separate set and removed after the loop,
                // because removing from sessions while iterating over it would throw
                // ConcurrentModificationException.
                Set<WeakReference<AdColonySession>> remove = new HashSet<WeakReference<AdColonySession>>();
                for (WeakReference<AdColonySession> session : sessions) {
                    AdColonySession s = session.get();
                    if (s != null) {
	                    if (activity != null && s != null) {
	                    	s.setActivity(activity);
	                    } else {
	                        log.debug("YuMe activity null");
	                        if (s != null) {
	                            s.clearActivity();
	                        }
	                    }
                    } else {
                    	remove.add(session);
                    }
                }
                sessions.removeAll(remove);
            }
        }
    }
	
	// Parses "key=value;key=value" pairs.
	private static Map<String, String> parseParams(final String paramString) {
		// Entries without '=' are skipped, so "a=1;b;c=2" gives {a=1, c=2}. A repeated key keeps
		// its last value. "k=" gives an empty value, and "k=a=b" keeps "a=b".
		log.info("parsing params " + paramString);
		Map<String, String> toReturn = new HashMap<String, String>();
		for (String keyValue : paramString.split(";")) {
			if (keyValue.contains("=")) {
				String[] chunks = keyValue.split("=", 2);
				String key = chunks[0];
				String value = chunks[1];
				toReturn.put(key, value);
				log.debug("key = " + key);
				log.debug("value = " + value);
			}
		}
		return toReturn;
	}

	@Override
	public RefreshedAd refresh(AdSpec type, Map<String,String> paramaters) {
		
		try {
			
			TerminationType terminationType = controlObject.getMagicStringProvider().provide();
			String params = terminationType.getPartnerAdSourceAccountId();
			Map<String,String> values = parseParams(params); 
			
			// For example, "AD_COLONY_ZONE_ID=z1;AD_COLONY_APP_ID=a1" gives zone z1 and app a1. If
			// either key is absent, refresh returns ZoneMissingNoAd.
			zoneId = values.get("AD_COLONY_ZONE_ID");
			appId = values.get("AD_COLONY_APP_ID");
			
			if (zoneId == null || appId == null) {
				log.debug("no ZONE_ID or APP_ID " + zoneId + " " + appId);
				return new ZoneMissingNoAd(this);
			}
			log.debug("ZONE_ID APP_ID " + zoneId + " " + appId);
			if (session == null) {
				session = new AdColonySession(context, zoneId, appId);
				synchronized (sessions) {
					sessions.add(new WeakReference<AdColonySession>(session));
				}
			}
			// Stopping and then starting discards any existing manager and builds a fresh
			// AdColonyManager for this refresh.
			session.stop();
			session.start();
			// The new manager configures the SDK only after it receives a non-null Activity,
			// either here or from the Activity the session already stored.
			if (activity != null) {
				session.setActivity(activity);
			}

			StopWatch watch = new StopWatch();
			watch.start();
			// Poll until the zone reports an ad ready or the timeout passes.
			while (session == null || !session.isReady(false)) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return new InterruptedNoAd(this);
				}
				// The timeout is 4750 ms by default, and LOAD_TIMEOUT_MS=2000 lowers it to 2000.
				// It is checked only after each 100 ms sleep, so the wait can overrun by up to one
				// sleep. A non-numeric value throws NumberFormatException, which the outer catch
				// turns into ErrorNoAd.
				long maxTime = 4750;
				if (values.containsKey("LOAD_TIMEOUT_MS")) {
					maxTime = Long.parseLong(values.get("LOAD_TIMEOUT_MS"));
				}
				if (watch.getTime() > maxTime) {
					return new TimeoutNoAd(this);
				}
			}
			// The layout is an empty placeholder view; the video plays through AdColonyVideoAd
			// when AdColonyLoadedAd.show is called.
			FrameLayout layout = new FrameLayout(context);
			final AdLaunchCallback launchEvents = new AdLaunchCallback(this);
			
			AdColonyVideoAd videoAd = new AdColonyVideoAd(zoneId);
			return new AdColonyLoadedAd(System.currentTimeMillis(), launchEvents, new ViewWrapper(iqContext, layout), new HashMap<String,String>(values), new AdColonyContainerEvents(this), videoAd);
			
		} catch (Throwable e) {
			log.error("ERROR:", e);
			return new ErrorNoAd(this);
		}
	}
	
}
