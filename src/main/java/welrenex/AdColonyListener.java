/*
 * Receives AdColony ad callbacks and posts AdColonyCompletedTask or AdColonyStartedTask to the
 * SDK's main-thread handler instead of calling the presentation listener directly. Unlike the
 * other ad listeners here it keeps no flags, so each repeated callback posts another task.
 */
package welrenex;

import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;

class AdColonyListener implements AdColonyAdListener {
    
    final AdPresentTask parent;
 
    
    AdColonyListener(AdPresentTask p) {
        parent = p;
    }
    
    @Override
    public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
        parent.host.sdk.getMainThreadHandler().post(new AdColonyCompletedTask(this, ad));
    }
    
    @Override
    public void onAdColonyAdStarted(AdColonyAd ad) {
        parent.host.sdk.getMainThreadHandler().post(new AdColonyStartedTask(this));
    }
    
}
