/*
 * No-ad result for a banner wait that timed out or was interrupted.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class RefreshInterruptedNoAd implements Refreshable.NoAd
{

	final AdLoader outer;

	RefreshInterruptedNoAd(final AdLoader outer)
	{
		this.outer = outer;
	}

}
