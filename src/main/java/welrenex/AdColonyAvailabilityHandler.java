/*
 * Availability listener registered by AdColonyConfigurer; it logs each zone availability change
 * through the manager's logger and changes no state.
 */
package welrenex;

import com.jirbo.adcolony.AdColonyAdAvailabilityListener;

class AdColonyAvailabilityHandler implements AdColonyAdAvailabilityListener {

	final AdColonyConfigurer owner;

	AdColonyAvailabilityHandler(AdColonyConfigurer owner) {
		this.owner = owner;
	}

	@Override
	public void onAdColonyAdAvailabilityChange(boolean available, String zone) {
		owner.manager.log.debug("ADCOLONY AVAILABLE " + available + " " + zone);
	}
}
