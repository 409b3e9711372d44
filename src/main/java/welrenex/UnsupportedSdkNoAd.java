/*
 * No-ad result returned when the device API level is below the configured floor.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class UnsupportedSdkNoAd implements Refreshable.NoAd
{

	final AdLoader outer;

	UnsupportedSdkNoAd(final AdLoader outer)
	{
		this.outer = outer;
	}

}
