/*
 * Reports to the MRAID create-ad callback that the video completed, with onVideoComplete(true);
 * because of the Void cast, call accepts only a null argument.
 */
package welrenex;

import com.welrenex.imd.MraidInterface;

import llc.ufwa.concurrency.Callback;

class VideoCompleteCallback implements Callback {
	final VideoPlaybackRunnable outer;
	
	VideoCompleteCallback(VideoPlaybackRunnable outer) {
		this.outer = outer;
	}

    @Override
    public Object call(Object rawArg) {
        return handleComplete((Void) rawArg);
    }

    public Void handleComplete(Void arg) {
        MraidInterface.getCreateAdCallback(outer.outer.mraid).onVideoComplete(true);
        return null;
    }
}
