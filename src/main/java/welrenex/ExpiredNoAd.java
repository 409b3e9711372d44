/*
 * No-ad result returned when the loaded session's isReady check is true.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class ExpiredNoAd implements Refreshable.NoAd
{

	final AdLoader outer;

	ExpiredNoAd(final AdLoader outer)
	{
		this.outer = outer;
	}

}
