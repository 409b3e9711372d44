/*
 * Runnable that reports adLoaded to the InterstitialPresentation's listener, and skips the call
 * when no listener is set.
 */
package welrenex;

class AdLoadedTask implements Runnable {
    final InterstitialPresentation host;
    
    AdLoadedTask(InterstitialPresentation host) {
        this.host = host;
    }
    
    @Override
    public void run() {
        if (host.listener != null) {
            host.listener.adLoaded();
        }
    }
}
