/*
 * Result from AdRefresher.refresh when loading outlasts LOAD_TIMEOUT_MS, which defaults to 3500
 * ms.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class NoAdTimeout implements Refreshable.NoAd
{
	private final AdRefresher owner;

	/**
	 * @param adRefresher
	 */
	NoAdTimeout(AdRefresher adRefresher)
	{
		owner = adRefresher;
	}
}
