/*
 * No-ad result owned by a BannerAdListener, carrying no other data.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class BannerListenerNoAd implements Refreshable.NoAd
{

	final BannerAdListener outer;

	BannerListenerNoAd(final BannerAdListener outer)
	{
		this.outer = outer;
	}

}
