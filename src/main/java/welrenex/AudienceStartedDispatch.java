/*
 * Main-thread runnable from AudienceListener.onStarted that reports videoStarted to the
 * presentation listener when one is set.
 */
package welrenex;

class AudienceStartedDispatch implements Runnable {
    
    final AudienceListener listener;
    
    AudienceStartedDispatch(AudienceListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        if (listener.parent.host.listener != null) {
            listener.parent.host.listener.videoStarted();
        }
    }
}
