/*
 * Lifecycle hooks for an InterstitialLoadedAd: after an impression the launch type goes to the
 * ad's launch callback, on dismissal the ad's session destroys its ad, and pre-impression does
 * nothing.
 */
package welrenex;

import com.welrenex.android.configuration.LoadedParams;
import com.welrenex.configuration.AdLaunchType;

class InterstitialLifeCycleEvents implements LoadedParams.AdLifeCycleEvents
{

	final InterstitialLoadedAd outer;

	InterstitialLifeCycleEvents(final InterstitialLoadedAd outer)
	{
		this.outer = outer;
	}

	@Override
	public void onPreImpression(AdLaunchType adLaunchType)
	{
	}

	@Override
	public void onPostImpression(AdLaunchType adLaunchType)
	{
		InterstitialLoadedAd.logger.debug("post impresssion");

		outer.launchCallback.call(adLaunchType);
	}

	@Override
	public void onDismissed(AdLaunchType adLaunchType)
	{
		outer.adSession.destroyAd();
	}

}
