/*
 * When a video finishes, pauses the player and puts the MRAID root layout back into the container
 * in place of the overlay. It then reports completion with onVideoComplete(false) and passes the
 * player to the MRAID callback.
 */
package welrenex;

import com.welrenex.imd.MraidInterface;

import llc.ufwa.concurrency.Callback;

class VideoFinishCallback implements Callback {
	final VideoPlaybackRunnable outer;
	
	VideoFinishCallback(VideoPlaybackRunnable outer) {
		this.outer = outer;
	}

    @Override
    public Object call(Object rawArg) {
        return handleDone((VideoPlayer) rawArg);
    }

    public Void handleDone(VideoPlayer arg) {
        arg.pause();
            
        // Clearing first detaches the root layout if it is already a child here; addView throws
        // IllegalStateException for a view that still has a parent.
        MraidInterface.getContainerLayout(outer.outer.mraid).removeAllViews();
        MraidInterface.getContainerLayout(outer.outer.mraid).addView(MraidInterface.getRootLayout(outer.outer.mraid));
        MraidInterface.getCreateAdCallback(outer.outer.mraid).onVideoComplete(false);
            
        MraidInterface.getCallback(outer.outer.mraid).call(arg);

        return null;
    }
}
