/*
 * Runnable that reports adFailedToLoad to an InterstitialPresentation's listener when one is set;
 * its body matches AdFailedTask.
 */
package welrenex;

class AdFailedNotifyTask implements Runnable {
    
    final InterstitialPresentation host;
    
    AdFailedNotifyTask(InterstitialPresentation host) {
        this.host = host;
    }
    
    @Override
    public void run() {
        if (host.listener != null) {
            host.listener.adFailedToLoad();
        }
    }
}
