/*
 * Start callback for banner ads that only logs, casting its input to AdLaunchType.
 */
package welrenex;

import com.welrenex.configuration.AdLaunchType;

import llc.ufwa.concurrency.Callback;

class StartCallback implements Callback {

	final BannerViewListener parent;
	
	
	StartCallback(BannerViewListener parent) {
		this.parent=parent;
	}
	
	public Void onAdStart(AdLaunchType launchType) {
		AdMarvelRefreshable.log.debug("onStart");
		return null;
	}

	@Override
	public Object call(Object input) {
		// Input other than an AdLaunchType throws ClassCastException; the result is always null.
		return onAdStart((AdLaunchType)input);
	}
	
}
