/*
 * Show callback carried by each interstitial ad from refresh. It casts its argument to Activity
 * and, if the refresher's manager has a loaded ad, shows it there and releases the holder;
 * otherwise it does nothing. It always returns null.
 */
package welrenex;

import android.app.Activity;

import llc.ufwa.concurrency.Callback;

class InMobiShowAdCallback implements Callback {
InMobiShowAdCallback(InMobiRefreshable inMobiRefreshable) {
	refresher = inMobiRefreshable;
}
final InMobiRefreshable refresher;

@Override
public Object call(Object activity) {
	 return showAd((Activity) activity);
}

public Void showAd(Activity activity) {
	
	InMobiRefreshable.logger.debug("Showing ad " + refresher.interstitialManager);

	if(refresher.interstitialManager != null && refresher.interstitialManager.hasLoadedAd()) {
		
		InMobiRefreshable.logger.debug("Showing ad2 " + refresher.interstitialManager);
	
		refresher.interstitialManager.showAndRelease(activity);
	}
	
	return null;
}
}
