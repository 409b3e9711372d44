/*
 * Checks an interstitial for a fired reward every 500 ms until checkReward returns true or the
 * stopwatch reaches 60000 ms.
 */
package welrenex;

import llc.ufwa.util.StopWatch;

class RewardPoller implements Runnable {

	final StopWatch watch;
	final AdMarvelInterstitial ad;
	final MainThreadHandler handler;
	final ShowAdCallback parent;
	
	RewardPoller(ShowAdCallback parent, StopWatch watch, AdMarvelInterstitial ad, MainThreadHandler handler) {
		this.parent = parent;
		this.watch= watch;
		this.ad = ad;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		// The time is tested first, so once 60000 ms have passed the poller stops without a final
		// reward check.
		if (watch.getTime() < 60000 && !ad.checkReward()) {
			handler.postDelayed(this, 500L);
		}
	}

}
