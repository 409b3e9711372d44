/*
 * Result from AdRefresher.refresh when the parsed params lack AUDIENCE_UNLOCK_PLACEMENT_ID.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class NoAdMissingId implements Refreshable.NoAd
{
	private final AdRefresher owner;

	/**
	 * @param adRefresher
	 */
	NoAdMissingId(AdRefresher adRefresher)
	{
		owner = adRefresher;
	}
}
