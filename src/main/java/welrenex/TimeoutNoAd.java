/*
 * NoAd returned when the AdColony zone is not ready before the load timeout.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class TimeoutNoAd implements Refreshable.NoAd {

	final AdColonyRefreshable owner;

	TimeoutNoAd(AdColonyRefreshable owner) {
		this.owner = owner;
	}
}
