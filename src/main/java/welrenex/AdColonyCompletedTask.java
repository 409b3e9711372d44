/*
 * Main-thread runnable posted by AdColonyListener when an AdColony attempt finishes. It reports
 * videoCompleted to the presentation's listener, and does nothing when no listener is set.
 */
package welrenex;

import com.jirbo.adcolony.AdColonyAd;

class AdColonyCompletedTask implements Runnable {
    
    final AdColonyListener listener;
    final AdColonyAd ad;
    
    AdColonyCompletedTask(AdColonyListener listener, AdColonyAd ad) {
        this.listener = listener;
        this.ad = ad;
    }
    
    @Override
    public void run() {
        if (listener.parent.host.listener != null) {
            listener.parent.host.listener.videoCompleted(ad.skipped() || ad.notShown() || ad.canceled());
        }
    }
}
