/*
 * NoAd that refresh returns when it throws or is given a spec it does not handle.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class InMobiErrorNoAd implements Refreshable.NoAd {
InMobiErrorNoAd(InMobiRefreshable wrapper) {
	refresher = wrapper;
}

final InMobiRefreshable refresher;

}
