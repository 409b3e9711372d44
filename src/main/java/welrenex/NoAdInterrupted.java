/*
 * Result from AdRefresher.refresh when its 100 ms polling sleep is interrupted.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class NoAdInterrupted implements Refreshable.NoAd
{
	private final AdRefresher owner;

	/**
	 * @param adRefresher
	 */
	NoAdInterrupted(AdRefresher adRefresher)
	{
		owner = adRefresher;
	}
}
