/*
 * Logs a video error and reports it to the MRAID create-ad callback's onError as a
 * HighlanderException. The current ad is left set, and the argument must be null because of the
 * Void cast.
 */
package welrenex;

import com.welrenex.highlander.exception.HighlanderException;
import com.welrenex.imd.MraidInterface;

import llc.ufwa.concurrency.Callback;

class VideoErrorCallback implements Callback {
	final VideoPlaybackRunnable outer;
	
	VideoErrorCallback(VideoPlaybackRunnable outer) {
		this.outer = outer;
	}

    @Override
    public Object call(Object rawArg) {
        return handleError((Void) rawArg);
    }

    public Void handleError(Void arg) {
        MraidInterface.getLogger().error("ERROR IN VIDEO");
        MraidInterface.getCreateAdCallback(outer.outer.mraid).onError(new HighlanderException("ERROR IN VIDEO"));
        return null;
    }
}
