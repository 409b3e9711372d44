/*
 * Launch callback for banners that only logs the start at debug level through AdLoader's logger
 * and returns null.
 */
package welrenex;

import com.welrenex.configuration.AdLaunchType;

import llc.ufwa.concurrency.Callback;

class AdMobBannerStartCallback implements Callback<Void, AdLaunchType>
{

	final BannerAdListener outer;

	AdMobBannerStartCallback(final BannerAdListener outer)
	{
		this.outer = outer;
	}

	@Override
	public Void call(AdLaunchType item)
	{
		return onStart(item);
	}

	public Void onStart(final AdLaunchType adLaunchType)
	{
		AdLoader.logger.debug("onStart");
		return null;
	}

}
