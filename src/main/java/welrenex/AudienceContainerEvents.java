/*
 * Container callbacks that AdRefresher attaches to each AudienceLoadedAd; expansion and dismissal
 * are accepted and ignored.
 */
package welrenex;

import com.welrenex.highlander.engine.render.AdContainerEvents;

class AudienceContainerEvents implements AdContainerEvents
{
	private final AdRefresher owner;

	/**
	 * @param adRefresher
	 */
	AudienceContainerEvents(AdRefresher adRefresher)
	{
		owner = adRefresher;
	}

	@Override
	public void onExpanded()
	{ 
		
	}

	@Override
	public void onDismissed()
	{ 
		
	}
}
