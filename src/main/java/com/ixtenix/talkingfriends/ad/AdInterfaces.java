package com.ixtenix.talkingfriends.ad;

/**
 * Listeners between the ad stack and the Unity bridge.
 */
public final class AdInterfaces {

	private AdInterfaces() {
	}

	/**
	 * Told the height in px of the label shown with the banner, whenever it changes.
	 */
	public interface AdLabelListener {
		void adLabelHeightChanged(int h);
	}

	public interface FloaterListener {
		void floaterShown();

		void floaterHidden();
	}

	public interface UnityAdManagerCallback {
		boolean ignoreInterstitialLoadInterval();
	}
}
