/*
 * Empty no-ad result that keeps only a reference to its owning refreshable.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class AdMarvelBannerCancelledNoAd implements Refreshable.NoAd {

	final AdMarvelRefreshable owner;
	AdMarvelBannerCancelledNoAd(AdMarvelRefreshable owner) {
		this.owner = owner;
	}
}
