/*
 * NoAd returned on the banner path when the current activity is null.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class NoAdBannerNoActivity implements Refreshable.NoAd {
NoAdBannerNoActivity(InMobiRefreshable inMobiRefreshable) {
	refresher = inMobiRefreshable;
}

final InMobiRefreshable refresher;

}
