/*
 * Owns at most one AdColonyManager for a zone and app id, and keeps the latest Activity so that a
 * manager created later still receives it. Every method is synchronized on the session, so
 * Activity updates from dispatchActivity cannot interleave with start, stop and isReady from
 * refresh. stop pauses and drops the manager; start creates a new one only if none exists and the
 * session is not disabled.
 */
package welrenex;

import android.app.Activity;
import android.content.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdColonySession  {

	public interface Listener {

	}

	static final Logger log = LoggerFactory.getLogger(AdColonySession.class);
	
	private Activity activity;
	private boolean disabled;
	
	private AdColonyManager manager;

	private final Context context;
	private final String zoneId;
	private final String appId;

	public AdColonySession(Context context, String zoneId, String appId) {
		this.context = context;
		this.zoneId = zoneId;
		this.appId = appId;
	}

	public synchronized void start() {

		if (manager == null && !disabled) {
			manager = new AdColonyManager(context, zoneId, appId, new AdColonyInitFailedCallback(this));
			if (activity != null) {
				manager.onResume(activity);
			}
		}
	}

	public synchronized void stop() {
		if (manager != null) {
			manager.pause();
			manager = null;
		}
	}

	public synchronized void setActivity(Activity activity) {
		this.activity = activity;
		if (manager != null) {
			manager.onResume(activity);
		}
	}

	public synchronized void clearActivity() {
		activity = null;
		if (manager != null) {
			manager.onResume(null);
		}
	}

	/**
	 * Returns false while no manager exists, for example between stop and start.
	 */
	public synchronized boolean isReady(boolean forced) {
		return manager != null ? manager.isAvailable(forced) : false;
	}
}
