/*
 * No-ad result when the account params lack a domain or a config id.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class YuMeNoConfigAd implements Refreshable.NoAd {
	final YuMeRefresher refresher;

	YuMeNoConfigAd(YuMeRefresher refresher) {
		this.refresher = refresher;
	}
}
