/*
 * No-ad result returned when the interstitial polling sleep is interrupted.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class SleepInterruptedNoAd implements Refreshable.NoAd
{

	final AdLoader outer;

	SleepInterruptedNoAd(final AdLoader outer)
	{
		this.outer = outer;
	}

}
