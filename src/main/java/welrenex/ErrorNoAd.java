/*
 * NoAd returned when AdColonyRefreshable.refresh catches any Throwable.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class ErrorNoAd implements Refreshable.NoAd {

	final AdColonyRefreshable owner;

	ErrorNoAd(AdColonyRefreshable owner) {
		this.owner = owner;
	}
}
