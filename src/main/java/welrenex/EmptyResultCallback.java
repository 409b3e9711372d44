/*
 * Callback whose result is always null; call casts its argument to VideoPlayer and otherwise
 * ignores it.
 */
package welrenex;

import llc.ufwa.concurrency.Callback;

class EmptyResultCallback implements Callback {
	final VideoPlaybackRunnable outer;
	
	EmptyResultCallback(VideoPlaybackRunnable outer) {
		this.outer = outer;
	}
	
    @Override
    public Object call(Object rawArg) {
        VideoPlayer arg = (VideoPlayer) rawArg;
        return this.ignoreResult(arg);
    }

    public Void ignoreResult(VideoPlayer arg) {
        return null;
    }
}
