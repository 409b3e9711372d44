/*
 * No-ad result that YuMeRefresher returns when refreshing throws any error.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class YuMeErrorAd implements Refreshable.NoAd {
	final YuMeRefresher refresher;

	YuMeErrorAd(YuMeRefresher refresher) {
		this.refresher = refresher;
	}	
}
