package welrenex;

import com.welrenex.highlander.engine.render.AdContainerEvents;

class ContainerEventsAdapter2 implements AdContainerEvents {
	
	final ImageRenderEngine owner;
	
	ContainerEventsAdapter2(ImageRenderEngine owner) {
		this.owner = owner;
	}

	@Override
	public void onExpanded() {
		
	}

	@Override
	public void onDismissed() {
		
	}

}
