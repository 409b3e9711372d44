/*
 * Main-thread task that sets up the AdMarvel SDK and starts one interstitial request for its
 * AdMarvelInterstitial. It reads the context, slot, type, parameters and interstitialAds object
 * from its owner. AdMarvelInterstitial.configure posts it only after creating interstitialAds and
 * attaching the listener.
 */
package welrenex;

import android.app.Activity;

import com.admarvel.android.ads.AdMarvelUtils;

import java.util.HashMap;
import java.util.Map;

class AdMarvelInitializer implements Runnable {
	    	final AdMarvelInterstitial owner;
	    	final Activity activity;
	    	AdMarvelInitializer(AdMarvelInterstitial owner, Activity activity) {
	    		this.owner = owner;
	    		this.activity = activity;
	    	}
	        @Override
	        public void run() {
	        	// SDK initialization with an AdColony key happens only when a key was given, but
	        	// logging is enabled either way.
	        	if(owner.adColonyKey != null) {
	        		Map<AdMarvelUtils.SDKAdNetwork, String> providerSpecificKeys = new HashMap<AdMarvelUtils.SDKAdNetwork, String>();
	                providerSpecificKeys.put(AdMarvelUtils.SDKAdNetwork.ADCOLONY, owner.adColonyKey);
	                
	                AdMarvelUtils.initialize(activity, providerSpecificKeys);
	        	}
	            AdMarvelUtils.enableLogging(true);
	            AdMarvelUtils.enableLogDump();
	            
	            
	            // Only the exact string "true" selects a rewarded request. A missing key or any
	            // other value requests a plain interstitial.
	            if("true".equals(owner.params.get("REQUEST_REWARDED"))) {
	            	owner.interstitialAds.requestRewardInterstitial(owner.context, new HashMap<String, String>(), 
	            			owner.adSlot, 
	            			owner.adType, new HashMap<String, String>());
	            } else {
	            	owner.interstitialAds.requestNewInterstitialAd(owner.context, new HashMap(), owner.adSlot, owner.adType);
	            }
	        }
}
