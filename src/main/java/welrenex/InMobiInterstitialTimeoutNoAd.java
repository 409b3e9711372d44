/*
 * NoAd that refresh returns when its interstitial wait runs past the load timeout.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class InMobiInterstitialTimeoutNoAd implements Refreshable.NoAd {
InMobiInterstitialTimeoutNoAd(InMobiRefreshable inMobiRefreshable) {
	refresher = inMobiRefreshable;
}

final InMobiRefreshable refresher;
}
