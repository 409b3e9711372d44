/*
 * Start callback for each loaded banner. call casts its argument to AdLaunchType, so any other
 * type throws ClassCastException, and onStartAd only logs and returns null.
 */
package welrenex;

import com.welrenex.configuration.AdLaunchType;

import llc.ufwa.concurrency.Callback;

class BannerStartCallback implements Callback {
BannerStartCallback(BannerListener bannerListener) {
	listener = bannerListener;
}

final BannerListener listener;

@Override
public Object call(Object o) {
	AdLaunchType launchType = (AdLaunchType)o;
	return onStartAd(launchType);
}

public Void onStartAd(final AdLaunchType launchType) {
	   InMobiRefreshable.logger.debug("onStart");

			return null;
}

}
