/*
 * No-ad result holding only a reference to its owning refreshable.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class AdMarvelNoActivityNoAd implements Refreshable.NoAd {

	final AdMarvelRefreshable owner;
	AdMarvelNoActivityNoAd(AdMarvelRefreshable owner) {
		this.owner = owner;
	}
	
}
