package welrenex;

import com.welrenex.android.configuration.Refreshable;

/**
 * NoAd for any thrown error or an unhandled ad spec.
 */
class NoAdError2 implements Refreshable.NoAd {
NoAdError2(InMobiRefreshable wrapper) {
	refresher = wrapper;
}

final InMobiRefreshable refresher;

}
