/*
 * NoAd returned when the banner wait in refresh ends without a result, by interrupt or timeout.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class NoAdBannerInterrupted implements Refreshable.NoAd {
NoAdBannerInterrupted(InMobiRefreshable inMobiRefreshable) {
	refresher = inMobiRefreshable;
}
final InMobiRefreshable refresher;

}
