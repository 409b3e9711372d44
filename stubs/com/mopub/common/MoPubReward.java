// Stand-in for the outside MoPub SDK: only what this project calls.
package com.mopub.common;

/**
 * The outcome of a watched rewarded video.
 */
public class MoPubReward {

	private final boolean successful;

	public MoPubReward(boolean successful) {
		this.successful = successful;
	}

	/** True when the video played to its end and earns the reward. */
	public boolean isSuccessful() {
		return successful;
	}
}
