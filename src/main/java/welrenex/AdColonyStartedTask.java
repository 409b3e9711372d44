/*
 * Main-thread runnable from AdColonyListener.onAdColonyAdStarted that reports videoStarted to the
 * presentation's listener when one is set.
 */
package welrenex;

class AdColonyStartedTask implements Runnable {
    
    final AdColonyListener listener;
    
    AdColonyStartedTask(AdColonyListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        if (listener.parent.host.listener != null) {
            listener.parent.host.listener.videoStarted();
        }
    }
}
