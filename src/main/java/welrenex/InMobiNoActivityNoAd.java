/*
 * NoAd that refresh returns when no current activity has been set.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class InMobiNoActivityNoAd implements Refreshable.NoAd {
InMobiNoActivityNoAd(InMobiRefreshable inMobiRefreshable) {
	refresher = inMobiRefreshable;
}

final InMobiRefreshable refresher;

}
