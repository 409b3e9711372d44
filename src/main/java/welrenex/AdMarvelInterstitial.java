/*
 * Wraps one AdMarvel interstitial. configure creates the SDK object, attaches an
 * AdMarvelInterstitialListener and posts an AdMarvelInitializer to the main thread to request an
 * ad. The listener later fills readyAd, readyAds and sdkNetwork on success, or sets failed on
 * error. isReady, show and checkReward then read those fields.
 */
package welrenex;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelUtils;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdMarvelInterstitial {
	private static final Logger log = LoggerFactory.getLogger(AdMarvelInterstitial.class);
	
	final String adColonyKey;
	
	AdMarvelInterstitialAds interstitialAds;
	final String adSlot;
	final String adType;
	AdMarvelAd readyAd;
	public AdMarvelInterstitialAds readyAds;
	AdMarvelUtils.SDKAdNetwork sdkNetwork;
	final Context context;
	boolean failed;
	/**
	 * Starts as a listener that ignores results, so close and reward events have a target before
	 * setRewardListener is called.
	 */
	InterstitialManager.RewardListener rewardListener = new NoOpRewardListener(this);
	final Map<String, String> params;
	
	public AdMarvelInterstitial(Context context, 
	        String adslot, 
            String adtype,
            String adColonyKey, 
            Map<String, String> params) {
	   
	    this.context = context;
	    this.params = params;
	    this.adColonyKey = adColonyKey;
	    this.adSlot = adslot;
	    this.adType = adtype;
	}
	

	public void configure(final Activity activity)  {
		
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		// Works once per instance: a null activity or an existing interstitialAds makes the call
		// do nothing, so repeated attach calls are harmless.
		if (activity != null && interstitialAds == null) {
			log.debug("admarvel configure "+adSlot+" "+adType+" "+adColonyKey);
			interstitialAds = new AdMarvelInterstitialAds(context);
			interstitialAds.setListener(new AdMarvelInterstitialListener(this));
			interstitialAds.setEnableClickRedirect(true);
			
			mainHandler.post(new AdMarvelInitializer(this, activity));
			
		}
	}

	public void dispose() {
		releaseResources();
	}

	private void releaseResources() {
		
	}

	public boolean isReady() {
		// The listener's onReceiveInterstitialAd sets all three fields together, so they turn
		// non-null at the same time.
		return readyAd != null && sdkNetwork != null && readyAds != null;
	}

	public void setRewardListener(InterstitialManager.RewardListener listener) {
		rewardListener = listener;
	}
	public void show(Activity activity) {
		// Also requires interstitialAds, so show does nothing until configure has run with an
		// activity.
		if (readyAd != null && sdkNetwork != null && readyAds != null && interstitialAds!= null) {
			log.debug("Showing ad 3");
			interstitialAds.displayInterstitial(activity, sdkNetwork, readyAd);
		}
	}

	public boolean isFailed() {
		return failed;
	}

	/**
	 * When the SDK reports the reward fired, this passes false to the reward listener and returns
	 * true, which stops RewardPoller. Otherwise it returns false.
	 */
	public boolean checkReward() {
		if (interstitialAds != null && interstitialAds.isRewardFired() && rewardListener != null) {
			rewardListener.onResult(false);
			return true;
		}
		return false;
	}
}
