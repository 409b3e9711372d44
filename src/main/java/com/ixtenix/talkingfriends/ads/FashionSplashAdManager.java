package com.ixtenix.talkingfriends.ads;

import com.ixtenix.talkingfriends.ad.AdParams;
import com.ixtenix.unity.UnityHelper;
import com.ixtenix.unity.ads.UnityAdManager;

/**
 * The game's ad manager: UnityAdManager with the game's own provider ids. The ids are
 * placeholders, to be replaced with the game's keys; Smaato's numeric ids come from the grid.
 */
public class FashionSplashAdManager extends UnityAdManager {

	public FashionSplashAdManager(UnityHelper activity) {
		super(activity);
	}

	/**
	 * Runs inside the UnityAdManager constructor, before this class's fields are set.
	 */
	@Override
	protected void onAppIdsSetup() {
		AdParams.MoPub.interstitialUnitID = "YOUR_MOPUB_INTERSTITIAL_UNIT_ID";
		AdParams.MoPub.interstitialMopubFirstUnitID = "YOUR_MOPUB_FIRST_INTERSTITIAL_UNIT_ID";
		AdParams.MoPub.interstitialVideoUnitID = "YOUR_MOPUB_VIDEO_INTERSTITIAL_UNIT_ID";
		AdParams.MoPub.twitterInterstitialUnitID = "YOUR_MOPUB_TWITTER_INTERSTITIAL_UNIT_ID";
		AdParams.MoPub.twitterInterstitialVideoUnitID = "YOUR_MOPUB_TWITTER_VIDEO_INTERSTITIAL_UNIT_ID";
		AdParams.MoPub.rewardedVideoID = "YOUR_MOPUB_REWARDED_VIDEO_UNIT_ID";
		AdParams.MoPub.twitterRewardedVideoUnitID = "YOUR_MOPUB_TWITTER_REWARDED_VIDEO_UNIT_ID";
		AdParams.MoPub.testInterstitialUnitID = "YOUR_MOPUB_TEST_INTERSTITIAL_UNIT_ID";
		AdParams.MoPub.testInterstitialVideoUnitID = "YOUR_MOPUB_TEST_VIDEO_INTERSTITIAL_UNIT_ID";
		AdParams.MoPub.testRewardedVideoID = "YOUR_MOPUB_TEST_REWARDED_VIDEO_UNIT_ID";

		AdParams.Supersonic.appId = "YOUR_SUPERSONIC_APP_ID";
		AdParams.Supersonic.appIdTest = "YOUR_SUPERSONIC_TEST_APP_ID";
	}
}
