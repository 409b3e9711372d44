/*
 * Result from AdRefresher.refresh when the wait ends because the manager's ad reports closed.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class NoAdCached implements Refreshable.NoAd
{
	
	
	private final AdRefresher owner;

	/**
	 * @param adRefresher
	 */
	NoAdCached(AdRefresher adRefresher)
	{
		owner = adRefresher;
	}
}
