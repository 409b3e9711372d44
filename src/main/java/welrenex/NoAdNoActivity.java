/*
 * Result from AdRefresher.refresh when no activity has been set through setActivity.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class NoAdNoActivity implements Refreshable.NoAd
{
	private final AdRefresher owner;

	/**
	 * @param adRefresher
	 */
	NoAdNoActivity(AdRefresher adRefresher)
	{
		owner = adRefresher;
	}
}
