/*
 * Callback that, given an activity, shows the owner session's ready interstitial. For rewarded
 * requests it then starts a RewardPoller on the main thread.
 */
package welrenex;

import android.app.Activity;
import android.os.Looper;

import java.util.Map;

import llc.ufwa.concurrency.Callback;
import llc.ufwa.util.StopWatch;

class ShowAdCallback implements Callback {

	
	final AdMarvelRefreshable owner;
	final Map params;
	
	ShowAdCallback(AdMarvelRefreshable owner, Map params) {
		this.owner=owner;
		this.params = params;
	}
	

	@Override
	public Object call(Object input) {
		// The input must be an Activity, or the cast throws ClassCastException.
		return showRewardedAd((Activity)input);
	}
	
	public Void showRewardedAd(Activity act) {
		AdMarvelRefreshable.log.debug("Showing ad "+owner.session);
		
		// Does nothing when there is no session or its interstitial is not ready yet.
		if(owner.session != null && owner.session.isReady()) {
			AdMarvelRefreshable.log.debug("Showing ad2 "+owner.session);
			owner.session.showAd(act);
			
			final AdMarvelInterstitial ad = owner.session.getAd();
			
			if (ad != null && "true".equals(params.get("REQUEST_REWARDED"))) {
				// The stopwatch starts here, so the 60000 ms polling limit counts from this show
				// call.
				final MainThreadHandler mth  = new MainThreadHandler(Looper.getMainLooper());
				StopWatch watch = new StopWatch();
				watch.start();
				
				// poll for the reward every 500 ms for up to a minute
				mth.postDelayed(new RewardPoller(this, watch, ad, mth), 500L);
			}
		}
		
		return null;
	}
	
}
