/*
 * Ignores dismiss and expand events from the ad container for ads built by YuMeRefresher.
 */
package welrenex;

import com.welrenex.highlander.engine.render.AdContainerEvents;

class YuMeContainerEvents implements AdContainerEvents {
	final YuMeRefresher refresher;

	YuMeContainerEvents(YuMeRefresher refresher) {
		this.refresher = refresher;
	}

	@Override
	public void onDismissed() {
	}

	@Override
	public void onExpanded() {
	}
}
