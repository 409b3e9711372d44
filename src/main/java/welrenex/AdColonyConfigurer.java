/*
 * Runnable that AdColonyManager.onResume posts to the main looper ahead of AdColonyManagerResumer.
 * It configures the AdColony SDK with the manager's app id and zone, then registers a listener
 * that logs availability changes.
 */
package welrenex;

import android.app.Activity;

import com.jirbo.adcolony.AdColony;

class AdColonyConfigurer implements Runnable {

	final AdColonyManager manager;
	final Activity activity;

	AdColonyConfigurer(AdColonyManager manager, Activity activity) {
		this.manager = manager;
		this.activity = activity;
	}

	@Override
	public void run() {
		manager.log.debug("AdColony configure " + manager.appId + " " + manager.zone);
		AdColony.configure(activity, "version:1.0,store:google", manager.appId, manager.zone);
		AdColony.addAdAvailabilityListener(new AdColonyAvailabilityHandler(this));
	}
}
