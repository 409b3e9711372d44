/*
 * Container event sink given to each interstitial ad; it keeps the refresher and ignores expand
 * and dismiss events.
 */
package welrenex;

import com.welrenex.highlander.engine.render.AdContainerEvents;

class InterstitialContainerEvents implements AdContainerEvents {
InterstitialContainerEvents(InMobiRefreshable inMobiRefreshable) {
	refresher = inMobiRefreshable;
}
final InMobiRefreshable refresher;

@Override
public void onExpanded() {
	
}

@Override
public void onDismissed() {
	
}

}
