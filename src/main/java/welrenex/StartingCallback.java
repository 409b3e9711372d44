/*
 * Callback for the starting event that only logs the launch type and returns null.
 */
package welrenex;

import com.welrenex.configuration.AdLaunchType;

import llc.ufwa.concurrency.Callback;

class StartingCallback implements Callback {

	final AdMarvelRefreshable owner;
	StartingCallback(AdMarvelRefreshable owner) {
		this.owner = owner;
	}
	
	public Void onAdStarting(AdLaunchType launchType) {
		AdMarvelRefreshable.log.debug("starting "+launchType);
		
		return null;
	}
	
	@Override
	public Object call(Object input) {
		// Input other than an AdLaunchType throws ClassCastException.
		return onAdStarting((AdLaunchType)input);
	}
	
	
}
