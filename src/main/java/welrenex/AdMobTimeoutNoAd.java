/*
 * No-ad result returned when an interstitial session does not load in time.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class AdMobTimeoutNoAd implements Refreshable.NoAd
{

	final AdLoader outer;

	AdMobTimeoutNoAd(final AdLoader outer)
	{
		this.outer = outer;
	}

}
