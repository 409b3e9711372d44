/*
 * Result from AdRefresher.refresh for an unsupported ad spec or for any exception.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class NoAdError implements Refreshable.NoAd
{
	private final AdRefresher owner;

	/**
	 * @param adRefresher
	 */
	NoAdError(AdRefresher adRefresher)
	{
		owner = adRefresher;
	}
}
