/*
 * Launch callback for each interstitial ad, reached from InMobiLifeCycleEvents after an
 * impression; it casts its argument to AdLaunchType, logs it and returns null.
 */
package welrenex;

import com.welrenex.configuration.AdLaunchType;

import llc.ufwa.concurrency.Callback;

class LaunchCallback implements Callback {
LaunchCallback(InMobiRefreshable inMobiRefreshable) {
	refresher = inMobiRefreshable;
}
final InMobiRefreshable refresher;
@Override
public Object call(Object launchType) {
	return onLaunch((AdLaunchType)launchType);

}
public Void onLaunch(AdLaunchType launchType) {
	InMobiRefreshable.logger.debug("starting " + launchType);
	return null;
}
}
