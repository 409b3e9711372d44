/*
 * Callback on an InterstitialLoadedAd's AdSession, set by AdPresentTask, that relays close and
 * start events to the main thread. Separate flags make each event post once, so duplicate onClosed
 * or onStarted calls are ignored.
 */
package welrenex;

class PlaybackListener implements AdSession.AdEventCallback {
    
    final AdPresentTask parent;
    boolean finished;
    boolean startedSent;
    
    PlaybackListener(AdPresentTask parent) {
        this.parent = parent;
        finished = false;
    }
    
    @Override
    public void onClosed(boolean elegant) {
        if (!finished) {
            finished = true;
            parent.host.sdk.getMainThreadHandler().post(new PlaybackCompletedDispatch(this, elegant));
        }
    }

    @Override
    public void onStarted() {
        if (!startedSent) {
            startedSent = true;
            parent.host.sdk.getMainThreadHandler().post(new PlaybackStartedDispatch(this));
        }
    }
}
