/*
 * NoAd returned by AdMarvelRefreshable.refresh when the partner id or site id is missing.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class AdMarvelZoneMissingNoAd implements Refreshable.NoAd {

	final AdMarvelRefreshable owner;

	AdMarvelZoneMissingNoAd(AdMarvelRefreshable owner) {
		this.owner = owner;
	}
}
