/*
 * Container event hooks for AdColony ads; both callbacks do nothing, and the owner is held but
 * never read.
 */
package welrenex;

import com.welrenex.highlander.engine.render.AdContainerEvents;

class AdColonyContainerEvents implements AdContainerEvents {

	final AdColonyRefreshable owner;

	AdColonyContainerEvents(AdColonyRefreshable owner) {
		this.owner = owner;
	}

	@Override
	public void onExpanded() {}

	@Override
	public void onDismissed() {}
}
