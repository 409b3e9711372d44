/*
 * Container event handler with empty dismiss and expand callbacks that only stores its
 * BannerViewListener.
 */
package welrenex;

import com.welrenex.highlander.engine.render.AdContainerEvents;

class ContainerEventsHandler implements AdContainerEvents {

	final BannerViewListener parent;
	
	ContainerEventsHandler(BannerViewListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onDismissed() {
		
	}

	@Override
	public void onExpanded() {
		
	}

}
