package welrenex;

import com.welrenex.android.configuration.LoadedParams;
import com.welrenex.configuration.AdLaunchType;

/**
 * Only post-impression acts: it logs and passes the launch type to the owner's launch callback.
 * Pre-impression and dismiss events are ignored.
 */
class LifeCycleEvents implements LoadedParams.AdLifeCycleEvents
{
	private final LoadedAdImpl2 owner;

	/**
	 * @param loadedAdImpl2
	 */
	LifeCycleEvents(LoadedAdImpl2 loadedAdImpl2)
	{
		owner = loadedAdImpl2;
	}

	@Override
	public void onPreImpression(AdLaunchType launchType)
	{ 
		
	}

	@Override
	public void onPostImpression(AdLaunchType launchType)
	{
		LoadedAdImpl2.logger.debug("post impresssion");
		owner.launchCallback.call(launchType);
	}

	@Override
	public void onDismissed(AdLaunchType launchType)
	{ 
		
	}
}
