/*
 * No-ad result returned when the parsed settings lack ADMOB_APP_ID.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class MissingAppIdNoAd implements Refreshable.NoAd
{

	final AdLoader outer;

	MissingAppIdNoAd(final AdLoader outer)
	{
		this.outer = outer;
	}

}
