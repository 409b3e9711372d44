/*
 * NoAd pushed when AdMarvel delivers a native ad that is null.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class AdMarvelNativeFailedAd implements Refreshable.NoAd {

	final AdMarvelNativeListener owner;

	AdMarvelNativeFailedAd(AdMarvelNativeListener owner) {
		this.owner = owner;
	}
}
