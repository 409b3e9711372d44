/*
 * No-ad result holding only a reference to its owning refreshable.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class AdMarvelLoadFailedNoAd implements Refreshable.NoAd {

	final AdMarvelRefreshable owner;
	AdMarvelLoadFailedNoAd(AdMarvelRefreshable owner) {
		this.owner = owner;
	}
	
}
