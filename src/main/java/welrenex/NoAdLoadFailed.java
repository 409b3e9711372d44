/*
 * NoAd returned when the interstitial holder reports a failed load.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class NoAdLoadFailed implements Refreshable.NoAd {
NoAdLoadFailed(InMobiRefreshable inMobiRefreshable) {
	refresher = inMobiRefreshable;
}
final InMobiRefreshable refresher;

}
