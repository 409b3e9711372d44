/*
 * Lifecycle hooks handed out by AudienceLoadedAd.getLoadedParams, with a new instance on each
 * call. Only the post-impression hook acts: it logs, then passes the launch type to the loaded
 * ad's launchCallback, which AdRefresher sets to a LaunchLogCallback.
 */
package welrenex;

import com.welrenex.android.configuration.LoadedParams;
import com.welrenex.configuration.AdLaunchType;

class AudienceLifeCycleEvents implements LoadedParams.AdLifeCycleEvents
{
	private final AudienceLoadedAd owner;

	/**
	 * @param audienceLoadedAd
	 */
	AudienceLifeCycleEvents(AudienceLoadedAd audienceLoadedAd)
	{
		owner = audienceLoadedAd;
	}

	@Override
	public void onPreImpression(AdLaunchType launchType)
	{ 
		
	}

	@Override
	public void onPostImpression(AdLaunchType launchType)
	{
		AudienceLoadedAd.logger.debug("post impresssion");
		owner.launchCallback.call(launchType);
	}

	@Override
	public void onDismissed(AdLaunchType launchType)
	{ 
		
	}
}
