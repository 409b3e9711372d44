/*
 * Fallback no-ad result for thrown errors and for specs AdLoader does not handle.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class FailedNoAd implements Refreshable.NoAd
{

	final AdLoader outer;

	FailedNoAd(final AdLoader outer)
	{
		this.outer = outer;
	}

}
