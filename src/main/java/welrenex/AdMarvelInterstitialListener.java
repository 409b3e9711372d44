/*
 * SDK callback receiver for one AdMarvelInterstitial that writes results straight into its owner's
 * package-visible fields. A received ad stores the network, ads object and ad, so isReady becomes
 * true. A failure sets failed, and closing the ad reports true to the owner's current reward
 * listener. The remaining callbacks are empty.
 */
package welrenex;

import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelUtils;

class AdMarvelInterstitialListener implements AdMarvelInterstitialAds.AdMarvelInterstitialAdListener {

	final AdMarvelInterstitial owner;
	
	AdMarvelInterstitialListener(AdMarvelInterstitial owner) {
		this.owner = owner;
	}
	
	
	
	
	@Override
	public void onAdmarvelActivityLaunched(AdMarvelActivity activity, AdMarvelInterstitialAds ads) {
		
	}

	@Override
	public void onClickInterstitialAd(String url, AdMarvelInterstitialAds ads) {
		
	}

	
	@Override
	public void onCloseInterstitialAd(AdMarvelInterstitialAds ads) {
		// The listener is read at close time, so one installed through setRewardListener after the
		// request still gets the result.
		InterstitialManager.RewardListener listener = owner.rewardListener;
		if (listener != null) {
			listener.onResult(true);
		}
	}


	@Override
	public void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork network,
			AdMarvelInterstitialAds ads, int errorCode, AdMarvelUtils.ErrorReason reason) {
		
		// Only the flag is set; the ad fields keep whatever values they had.
		owner.failed = true;
	}


	@Override
	public void onInterstitialDisplayed(AdMarvelInterstitialAds ads) {
		
	}


	@Override
	public void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork network, AdMarvelInterstitialAds ads, AdMarvelAd ad) {
		owner.sdkNetwork = network;
		owner.readyAds = ads;
		owner.readyAd = ad;
	}


	@Override
	public void onRequestInterstitialAd(AdMarvelInterstitialAds ads) {

	}

}
