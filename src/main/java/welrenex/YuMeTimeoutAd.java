/*
 * No-ad result when no prefetched ad becomes available before the load timeout.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class YuMeTimeoutAd implements Refreshable.NoAd {
	final YuMeRefresher refresher;

	YuMeTimeoutAd(YuMeRefresher refresher) {
		this.refresher = refresher;
	}	
}
