/*
 * Makes the video overlay the container's only child again, shows the current ad and restarts it
 * with pause followed by start.
 */
package welrenex;

import com.welrenex.imd.MraidInterface;

public class ViewReattachRunnable implements Runnable {

	final MraidInterface mraid;
	
	public ViewReattachRunnable(MraidInterface mraid) {
		this.mraid = mraid;
	}

	@Override
	public void run() {
        try {
			MraidInterface.getContainerLayout(mraid).removeAllViews();
			MraidInterface.getContainerLayout(mraid).addView(MraidInterface.getOverlayLayout(mraid));
			// With no current ad this throws after the overlay has already been reattached; the
			// catch only logs it.
			MraidInterface.getCurrentAd(mraid).setVisible(true);
			MraidInterface.getCurrentAd(mraid).pause();
			MraidInterface.getCurrentAd(mraid).start();
		} catch (Throwable e) {
			MraidInterface.getLogger().error("ERROR:", e);
		}
		
	}

}
