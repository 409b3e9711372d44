/*
 * NoAd that refresh returns when its interstitial wait is interrupted while sleeping.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class InMobiInterstitialInterruptedNoAd implements Refreshable.NoAd {
InMobiInterstitialInterruptedNoAd(InMobiRefreshable inMobiRefreshable) {
	refresher = inMobiRefreshable;
}

final InMobiRefreshable refresher;
}
