/*
 * Launch callback that AdMarvelNativeListener attaches to native ads; it ignores the launch type
 * and only logs through the refreshable's logger.
 */
package welrenex;

import com.welrenex.configuration.AdLaunchType;

import llc.ufwa.concurrency.Callback;

class AdMarvelLaunchCallback implements Callback {

	final AdMarvelNativeListener owner;

	AdMarvelLaunchCallback(AdMarvelNativeListener owner) {
		this.owner = owner;
	}

	@Override
	public Void call(Object arg) {
		return logStart((AdLaunchType) arg);
	}

	public Void logStart(AdLaunchType adLaunchType) {
		owner.owner.log.debug("onStart");
		return null;
	}

}
