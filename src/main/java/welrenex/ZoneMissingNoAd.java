/*
 * NoAd returned when the AdColony zone id or app id is missing from the configuration.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class ZoneMissingNoAd implements Refreshable.NoAd {

	final AdColonyRefreshable owner;

	ZoneMissingNoAd(AdColonyRefreshable owner) {
		this.owner = owner;
	}
}
