/*
 * Container event handler with empty dismiss and expand callbacks that only stores its owning
 * refreshable.
 */
package welrenex;

import com.welrenex.highlander.engine.render.AdContainerEvents;

class ContainerEventsAdapter implements AdContainerEvents {

	final AdMarvelRefreshable owner;
	ContainerEventsAdapter(AdMarvelRefreshable owner) {
		this.owner = owner;
	}
	
	@Override
	public void onDismissed() {
		
	}

	@Override
	public void onExpanded() {
		
	}

	
}
