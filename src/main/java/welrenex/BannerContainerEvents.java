/*
 * Container event sink for a loaded banner; it keeps the BannerListener that built it and ignores
 * expand and dismiss events.
 */
package welrenex;

import com.welrenex.highlander.engine.render.AdContainerEvents;

class BannerContainerEvents implements AdContainerEvents {
BannerContainerEvents(BannerListener bannerListener) {
	listener = bannerListener;
}
final BannerListener listener;
@Override
public void onExpanded() {
	
}

@Override
public void onDismissed() {
	
}

}
