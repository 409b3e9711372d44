/*
 * No-ad result returned when the refresher's wait for availability is interrupted.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class YuMeInterruptedAd implements Refreshable.NoAd  {
	final YuMeRefresher refresher;

	YuMeInterruptedAd(YuMeRefresher refresher) {
		this.refresher = refresher;
	}	
}
