package welrenex;

import com.welrenex.android.configuration.Refreshable;

/**
 * NoAd when no activity was set before the refresh.
 */
class NoAdNoActivity2 implements Refreshable.NoAd {
NoAdNoActivity2(InMobiRefreshable inMobiRefreshable) {
	refresher = inMobiRefreshable;
}

final InMobiRefreshable refresher;

}
