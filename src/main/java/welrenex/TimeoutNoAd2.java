package welrenex;

import com.welrenex.android.configuration.Refreshable;

/**
 * Returned when the interstitial has not loaded within the timeout.
 */
class TimeoutNoAd2 implements Refreshable.NoAd
{

	final AdLoader outer;

	TimeoutNoAd2(final AdLoader outer)
	{
		this.outer = outer;
	}

}
