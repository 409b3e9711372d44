/*
 * Reacts to expand and dismiss events for the video ad, reaching mraid through the
 * VideoPlaybackRunnable and its VideoCacheRunnable. Expanding passes the root layout and its first
 * child to WebViewRenderEngine.fillParent, as ExpandEventsListener does.
 */
package welrenex;

import com.welrenex.highlander.engine.render.AdContainerEvents;
import com.welrenex.imd.MraidInterface;

class MraidVideoContainerEvents implements AdContainerEvents{

	final VideoPlaybackRunnable outer;
	
	MraidVideoContainerEvents(VideoPlaybackRunnable outer) {
		this.outer = outer;
	}
	@Override
	public void onExpanded() {

		WebViewRenderEngine.fillParent(MraidInterface.getRootLayout(outer.outer.mraid));
		if (MraidInterface.getRootLayout(outer.outer.mraid).getChildCount() > 0) {
			WebViewRenderEngine.fillParent(MraidInterface.getRootLayout(outer.outer.mraid).getChildAt(0));
		}
		
	}


	@Override
	public void onDismissed() {
		// On dismiss, a current ad is muted and paused before the root layout is cleared; with no
		// current ad, only the clearing runs.
		if (MraidInterface.getCurrentAd(outer.outer.mraid) != null) {
			MraidInterface.getCurrentAd(outer.outer.mraid).mute();
			MraidInterface.getCurrentAd(outer.outer.mraid).pause();
		}
		if (MraidInterface.getRootLayout(outer.outer.mraid).getChildCount() > 0) {
			MraidInterface.getRootLayout(outer.outer.mraid).removeAllViews();
		}
		
	}

}
