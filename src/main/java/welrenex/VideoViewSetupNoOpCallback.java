/*
 * A placeholder callback for the VideoPlayer constructor in VideoViewSetup; it ignores its
 * argument, returns null, and is replaced right after.
 */
package welrenex;

import llc.ufwa.concurrency.Callback;

class VideoViewSetupNoOpCallback implements Callback {
    final VideoViewSetup owner;

    VideoViewSetupNoOpCallback(VideoViewSetup owner) {
        this.owner = owner;
    }

    @Override
    public Object call(Object ret) {
        return onResult((Void) ret);
    }
    
    public Void onResult(Void ret) {
        return null;
    }
}
