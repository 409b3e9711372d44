/*
 * NoAd returned when AdColonyRefreshable.refresh is interrupted while sleeping between readiness
 * checks.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class InterruptedNoAd implements Refreshable.NoAd {

	final AdColonyRefreshable owner;

	InterruptedNoAd(AdColonyRefreshable owner) {
		this.owner = owner;
	}
}
