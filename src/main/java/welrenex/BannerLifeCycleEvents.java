/*
 * Lifecycle hooks for a BannerLoadedAd: only post-impression does work, forwarding the launch type
 * to the ad's launch callback; pre-impression and dismissal are ignored.
 */
package welrenex;

import com.welrenex.android.configuration.LoadedParams;
import com.welrenex.configuration.AdLaunchType;

class BannerLifeCycleEvents implements LoadedParams.AdLifeCycleEvents
{

	final BannerLoadedAd outer;

	BannerLifeCycleEvents(final BannerLoadedAd outer)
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
		BannerLoadedAd.logger.debug("post impresssion");

		outer.launchCallback.call(adLaunchType);
	}

	@Override
	public void onDismissed(AdLaunchType adLaunchType)
	{
	}

}
