/*
 * NoAd returned when the parsed params lack INMOBI_ACCOUNT_ID or INMOBI_PLACEMENT_ID.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class NoAdMissingIds implements Refreshable.NoAd {
NoAdMissingIds(InMobiRefreshable inMobiRefreshable) {
	refresher = inMobiRefreshable;
}

final InMobiRefreshable refresher;

}
