/*
 * Reacts to expand and dismiss events for the MRAID root layout, which it reaches through the
 * wrapped MraidCreateRunnable. Expanding passes the root layout, then its first child if there is
 * one, to WebViewRenderEngine.fillParent. Dismissing removes all of the root layout's children.
 */
package welrenex;

import com.welrenex.highlander.engine.render.AdContainerEvents;
import com.welrenex.imd.MraidInterface;

class ExpandEventsListener implements AdContainerEvents{

	final MraidCreateRunnable outer;
	
	ExpandEventsListener(MraidCreateRunnable outer) {
		this.outer = outer;
	}
	
	@Override
	public void onExpanded() {
		
		WebViewRenderEngine.fillParent(MraidInterface.getRootLayout(outer.mraid));
		if (MraidInterface.getRootLayout(outer.mraid).getChildCount() > 0) {
			WebViewRenderEngine.fillParent(MraidInterface.getRootLayout(outer.mraid).getChildAt(0));
		}
		

	}
	@Override
	public void onDismissed() {
		if (MraidInterface.getRootLayout(outer.mraid).getChildCount() > 0) {
			MraidInterface.getRootLayout(outer.mraid).removeAllViews();
		}
	}

}
