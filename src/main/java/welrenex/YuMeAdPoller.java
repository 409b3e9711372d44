/*
 * Checks repeatedly on the container's UI queue whether a prefetched ad can be shown, and shows it
 * once one can. Each run reschedules itself one second later until the stopwatch passes 5000 ms,
 * after which it stops without rescheduling.
 */
package welrenex;

import com.welrenex.android.configuration.AdSpec;
import com.welrenex.configuration.AdLaunchType;

import llc.ufwa.util.StopWatch;

class YuMeAdPoller implements Runnable {
	final YuMeLaunchCallback callback;
	final StopWatch sw;
	final AdLaunchType type;

	YuMeAdPoller(YuMeLaunchCallback callback, StopWatch sw, AdLaunchType type) {
		this.callback = callback;
		this.sw = sw;
		this.type = type;
	}

	@Override
	public void run() {
		if (sw.getTime() <= 5000) {
			YuMeRefresher.logger.debug("attempting to show yume");
			try {
				boolean available = false;

				// Interstitial launches with a video spec are checked directly. Any other launch
				// is checked only when the params set YUME_ALLOW_OTHER_SPOTS to true; otherwise
				// available stays false and the poll repeats.
				if (AdLaunchType.INTERSTITIAL == type && ((AdSpec.VIDEO == callback
						.spec || AdSpec.VIDEO_TABLET == callback.spec))) {

					YuMeRefresher.logger.debug("YuMe permitted ad type");
					
					// The class lock is taken before activityLock, the same order
					// YuMeRefresher.setActivity uses.
					synchronized (YuMeRefresher.class) {
						synchronized (YuMeRefresher.activityLock) {
							if (YuMeRefresher.adManager != null) {
								available = YuMeRefresher.adManager
										.isAdAvailable(true);
							}
						}
					}

				} else if ("true".equals(callback.params
						.get("YUME_ALLOW_OTHER_SPOTS"))) {

					synchronized (YuMeRefresher.class) {
						synchronized (YuMeRefresher.activityLock) {
							if (YuMeRefresher.adManager != null) {
								available = YuMeRefresher.adManager
										.isAdAvailable(true);
							}
						}
					}
				}

				if (available) {

					synchronized (YuMeRefresher.class) {
						if (YuMeRefresher.adManager != null) {
							YuMeRefresher.adManager.showAd(callback.container);
						} else {
							callback.container.postDelayed(this, 1000);
						}
					}
				} else {

					callback.container.postDelayed(this, 1000);
				}

			} catch (Throwable t) {
				YuMeRefresher.logger.error("ERROR:", t);
			}
		}
	}
}
