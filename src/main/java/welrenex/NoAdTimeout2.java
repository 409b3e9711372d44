package welrenex;

import com.welrenex.android.configuration.Refreshable;

/**
 * NoAd when no interstitial loads within the load timeout.
 */
class NoAdTimeout2 implements Refreshable.NoAd {
NoAdTimeout2(InMobiRefreshable inMobiRefreshable) {
	refresher = inMobiRefreshable;
}

final InMobiRefreshable refresher;
}
