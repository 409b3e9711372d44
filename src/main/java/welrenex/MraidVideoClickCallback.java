/*
 * Handles a tap on the MRAID video. It reports completion as not finished, signals the click and
 * pauses playback. It then covers the overlay with a black backdrop and a new container, and opens
 * the click URL through a StartActivityRunnable posted 100 ms later. It reaches clickUrl and mraid
 * through outer.outer, the VideoCacheRunnable that downloaded the video.
 */
package welrenex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.welrenex.imd.MraidInterface;

import llc.ufwa.concurrency.Callback;

class MraidVideoClickCallback implements Callback{
	
	final VideoPlaybackRunnable outer;
	
	MraidVideoClickCallback(VideoPlaybackRunnable outer) {
		this.outer = outer;
	}

    @Override
    public Object call(Object rawArg) {
        // The Void cast lets only null through; any other argument throws ClassCastException.
        return handleClick((Void) rawArg);
    }
	
	public Void handleClick(Void arg) {
        try {
			// When clickUrl is null or empty, the tap is ignored entirely and nothing is reported.
			if (outer.outer.clickUrl != null && !outer.outer.clickUrl.equals("")) {
				MraidInterface.getCreateAdCallback(outer.outer.mraid).onVideoComplete(false);
				MraidInterface.getLogger().debug("Video clicked");
				MraidInterface.getRenderEngineListener(outer.outer.mraid).adClicked();
				if (MraidInterface.getCurrentAd(outer.outer.mraid).getVideoView().isPlaying()) {
					MraidInterface.getCurrentAd(outer.outer.mraid).getVideoView().pausePlayback();
				}
				RelativeLayout container = (RelativeLayout) new ContainerFactory(MraidInterface.getContext(outer.outer.mraid)).build();
				RelativeLayout backdrop = new RelativeLayout(MraidInterface.getContext(outer.outer.mraid));
				backdrop.setBackgroundColor(Color.BLACK);
				// The backdrop is added before the container, so the container is drawn above it.
				MraidInterface.getOverlayLayout(outer.outer.mraid).addView(backdrop);
				MraidInterface.getOverlayLayout(outer.outer.mraid).addView(container);
				final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(outer.outer.clickUrl));
	            // Starting an activity from a context that is not an Activity requires
	            // FLAG_ACTIVITY_NEW_TASK. The other two flags keep the opened screen out of
	            // recents and history.
	            if (!(MraidInterface.getContext(outer.outer.mraid) instanceof Activity)) {
	                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
	                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	            }
	            final StartActivityRunnable runnable = new StartActivityRunnable(this, intent);
	            final Handler handler = new MainThreadHandler();
	            handler.postDelayed(runnable, 100);
			}
		} catch (Throwable e) {
			MraidInterface.getLogger().error("ERROR", e);
		}
        return null;
	}

}
