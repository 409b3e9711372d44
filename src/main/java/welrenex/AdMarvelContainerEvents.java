/*
 * Container event hooks for native AdMarvel ads; both callbacks do nothing, and the owner is only
 * held.
 */
package welrenex;

import com.welrenex.highlander.engine.render.AdContainerEvents;

class AdMarvelContainerEvents implements AdContainerEvents {

	final AdMarvelNativeListener owner;

	AdMarvelContainerEvents(AdMarvelNativeListener owner) {
		this.owner = owner;
	}

	@Override
	public void onExpanded() {}

	@Override
	public void onDismissed() {}
}
