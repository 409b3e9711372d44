/*
 * Starts showing a loaded ad when its callback is called with the launch type. startPolling
 * creates a running stopwatch and schedules the first YuMeAdPoller one second later on the
 * container; the poller then reads this object's spec, params and container.
 */
package welrenex;

import com.welrenex.android.configuration.AdSpec;
import com.welrenex.configuration.AdLaunchType;

import java.util.Map;

import llc.ufwa.concurrency.Callback;
import llc.ufwa.util.StopWatch;

class YuMeLaunchCallback implements Callback {

	final YuMeRefresher refresher;
	final AdSpec spec;
	final Map params;
	final TouchFrameLayout container;

	YuMeLaunchCallback(YuMeRefresher refresher, AdSpec spec, Map params, TouchFrameLayout container) {
		super();
		this.refresher = refresher;
		this.spec = spec;
		this.params = params;
		this.container = container;
	}

	@Override
	public Object call(Object argument) {
		// The argument must be an AdLaunchType, or the cast throws.
		return startPolling((AdLaunchType) argument);
	}

	public Void startPolling(final AdLaunchType type) {
		final StopWatch sw = new StopWatch();

		sw.start();

		container.postDelayed(new YuMeAdPoller(this, sw, type), 1000);
		return null;
	}
}
