/*
 * Launch callback given to each AdColonyLoadedAd. AdColonyLifeCycleEvents calls it after an
 * impression, and it only logs the launch type.
 */
package welrenex;

import com.welrenex.configuration.AdLaunchType;

import llc.ufwa.concurrency.Callback;

class AdLaunchCallback implements Callback {

	final AdColonyRefreshable owner;

	AdLaunchCallback(AdColonyRefreshable owner) {
		this.owner = owner;
	}

	@Override
	public Void call(Object arg) {
		return logStart((AdLaunchType) arg);
	}

	public Void logStart(AdLaunchType adLaunchType) {
		owner.log.debug("starting " + adLaunchType);
		return null;
	}

}
