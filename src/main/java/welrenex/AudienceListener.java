/*
 * Callback for Audience ads, attached by AdPresentTask, that relays close and start events to the
 * main thread. Each event has its own flag, so repeated onClosed or onStarted calls post only
 * once. The close flag becomes the completion value.
 */
package welrenex;

class AudienceListener implements AudienceEvents.AdEventCallback {
    
    final AdPresentTask parent;
    boolean finished;
    boolean startedSent;
    
    AudienceListener(AdPresentTask parent) {
        this.parent = parent;
        finished = false;
    }
    
    @Override
    public void onClosed(boolean elegant) {
        if (!finished) {
            finished = true;
            parent.host.sdk.getMainThreadHandler().post(new AudienceCompletedDispatch(this, elegant));
        }
    }

    @Override
    public void onStarted() {
        if (!startedSent) {
            startedSent = true;
            parent.host.sdk.getMainThreadHandler().post(new AudienceStartedDispatch(this));
        }
    }
}
