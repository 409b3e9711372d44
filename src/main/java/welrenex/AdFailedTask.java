/*
 * Runnable that reports adFailedToLoad to the presentation's listener, and skips the call when no
 * listener is registered.
 */
package welrenex;

class AdFailedTask implements Runnable {
    
    final InterstitialPresentation host;
    
    AdFailedTask(InterstitialPresentation host) {
        this.host = host;
    }
    
    @Override
    public void run() {
        if (host.listener != null) {
            host.listener.adFailedToLoad();
        }
    }
}
