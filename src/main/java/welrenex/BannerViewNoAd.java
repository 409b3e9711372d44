/*
 * No-ad result for a failed banner, holding only the listener that pushed it.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class BannerViewNoAd implements Refreshable.NoAd {

	final BannerViewListener owner;
	
	BannerViewNoAd(BannerViewListener owner) {
		this.owner = owner;
	}
	
}
