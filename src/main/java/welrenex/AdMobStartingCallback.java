/*
 * Launch callback that AdLoader hands to InterstitialLoadedAd; it logs the launch type at debug
 * level and returns null.
 */
package welrenex;

import com.welrenex.configuration.AdLaunchType;

import llc.ufwa.concurrency.Callback;

class AdMobStartingCallback implements Callback<Void, AdLaunchType>
{

	final AdLoader outer;

	AdMobStartingCallback(final AdLoader outer)
	{
		this.outer = outer;
	}

	@Override
	public Void call(AdLaunchType item)
	{
		return onLaunch(item);
	}

	public Void onLaunch(final AdLaunchType adLaunchType)
	{
		AdLoader.logger.debug("starting " + adLaunchType);

		return null;
	}

}
