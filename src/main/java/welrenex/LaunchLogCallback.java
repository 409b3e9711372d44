/*
 * Launch callback that AdRefresher gives each AudienceLoadedAd; it only debug-logs the launch type
 * under AdRefresher's logger. call casts its argument to AdLaunchType and returns null.
 */
package welrenex;

import com.welrenex.configuration.AdLaunchType;

import llc.ufwa.concurrency.Callback;

class LaunchLogCallback implements Callback
{
	private final AdRefresher owner;

	/**
	 * @param adRefresher
	 */
	LaunchLogCallback(AdRefresher adRefresher)
	{
		owner = adRefresher;
	}

	public Void logStart(AdLaunchType launchType)
	{
		AdRefresher.logger.debug("starting " + launchType);
		return null;
	}

	@Override
	public Object call(Object parameter) {
		return logStart((AdLaunchType) parameter);
	}
}
