/*
 * Container events listener for the image render engine whose expand and dismiss handlers do
 * nothing.
 */
package welrenex;

import com.welrenex.highlander.engine.render.AdContainerEvents;

class ImageEngineContainerEvents implements AdContainerEvents {
	
	final ImageRenderEngine owner;
	
	ImageEngineContainerEvents(ImageRenderEngine owner) {
		this.owner = owner;
	}

	@Override
	public void onExpanded() {
		
	}

	@Override
	public void onDismissed() {
		
	}

}
