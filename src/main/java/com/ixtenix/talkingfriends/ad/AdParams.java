package com.ixtenix.talkingfriends.ad;

/**
 * The ad providers' ids built into the game, filled by UnityAdManager.onAppIdsSetup. A provider
 * whose id stays null (and is not named by the grid) is skipped. The test ids are used when ads
 * run in test mode.
 */
public final class AdParams {

	private AdParams() {
	}

	public static final class MoPub {
		public static String interstitialUnitID;
		public static String interstitialMopubFirstUnitID;
		public static String interstitialVideoUnitID;
		public static String twitterInterstitialUnitID;
		public static String twitterInterstitialVideoUnitID;
		public static String rewardedVideoID;
		public static String twitterRewardedVideoUnitID;
		public static String testInterstitialUnitID;
		public static String testInterstitialVideoUnitID;
		public static String testRewardedVideoID;
	}

	public static final class Supersonic {
		public static String appId;
		public static String appIdTest;
	}

	/**
	 * Smaato's ids are numbers.
	 */
	public static final class Smaato {
		public static Integer publisherID;
		public static Integer clipAdspaceID;
		public static Integer clipAdspaceID13plus;
		public static Integer clipAdspaceID_2nd;
		public static Integer test_clipPublisherID;
		public static Integer test_clipAdspaceID;
	}
}
