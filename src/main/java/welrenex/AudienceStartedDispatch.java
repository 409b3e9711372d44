package welrenex;

/**
 * Forwards the first audience start to the presentation listener.
 */
class AudienceStartedDispatch implements Runnable {
    
    final AudienceListener listener;
    
    AudienceStartedDispatch(AudienceListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        listener.parent.host.listener.videoStarted();
    }
}
