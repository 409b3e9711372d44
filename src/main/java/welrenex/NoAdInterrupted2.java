package welrenex;

import com.welrenex.android.configuration.Refreshable;

/**
 * NoAd when the interstitial polling sleep is interrupted.
 */
class NoAdInterrupted2 implements Refreshable.NoAd {
NoAdInterrupted2(InMobiRefreshable inMobiRefreshable) {
	refresher = inMobiRefreshable;
}

final InMobiRefreshable refresher;
}
