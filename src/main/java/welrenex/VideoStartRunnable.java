/*
 * Starts the current video ad if one is set and then reports onVideoStarted. With no current ad
 * nothing happens, and any Throwable is logged.
 */
package welrenex;

import com.welrenex.imd.MraidInterface;

public class VideoStartRunnable implements Runnable{
	final MraidInterface mraid;
	
	public VideoStartRunnable(final MraidInterface mraid) {
		this.mraid = mraid;
	}
	@Override
	public void run() {
		try {
			if (MraidInterface.getCurrentAd(mraid) != null) {
				MraidInterface.getCurrentAd(mraid).start();
				MraidInterface.getCreateAdCallback(mraid).onVideoStarted();
			}
		} catch (Throwable t) {
			MraidInterface.getLogger().error("ERROR:", t);
		}
	}
}
